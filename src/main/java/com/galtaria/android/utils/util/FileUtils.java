package com.galtaria.android.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File Tools
 */
public class FileUtils {

    /**
     * Close the stream quietly, only printing the exception if closing fails
     *
     * @param stream
     */
    private static void closeQuietly(Closeable stream) {
        // A null stream is ignored, so callers can close streams that were never opened.
        if (stream == null) {
            return;
        }
        
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private static void copyStream(InputStream source, OutputStream target) throws IOException {
        // Streams that are already buffered are used as they are, so no second buffer is stacked
        // on top.
        if (!(source instanceof BufferedInputStream)) {
            source = new BufferedInputStream(source);
        }
        if (!(target instanceof BufferedOutputStream)) {
            target = new BufferedOutputStream(target);
        }

        byte[] buffer = new byte[1024];
        int readCount;
        while ((readCount = source.read(buffer)) != -1) {
            target.write(buffer, 0, readCount);
        }
        // The caller closes the stream it passed in, not this wrapper, so without this flush the
        // last partly filled buffer would never reach the file.
        target.flush();
    }

    /**
     * Zip compressed files or directories
     * 
     * @param srcPath
     * @param dstZip
     * @throws Exception
     */
    public static void zip(String srcPath, String dstZip) throws Exception {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(dstZip));

            File file = new File(srcPath);
            // Entry names are built relative to the source's parent, so zipping "/a/b" stores
            // entries under "b/..." and keeps the top folder name.
            String parentDir = file.getParent() + File.separator;
            String srcFileName = file.getName();
            addToZip(parentDir, srcFileName, zos);
        } finally {
            // finish writes the central directory; the archive cannot be read as a zip without it.
            try {
                if (zos != null) {
                    zos.finish();
                }
            } finally {
                closeQuietly(zos);
            }
        }
    }

    private static void addToZip(String parentDir, String srcFileName, ZipOutputStream zos) throws Exception {
        // A missing stream is ignored silently rather than raising an error.
        if (zos == null) {
            return;
        }

        FileInputStream is = null;
        try {
            File srcFile = new File(parentDir + srcFileName);
            if (srcFile.isFile()) {
                // Compress the file name in the directory structure
                ZipEntry zEntry = new ZipEntry(srcFileName);
                is = new FileInputStream(srcFile);
                zos.putNextEntry(zEntry);

                int readCount;
                byte[] buffer = new byte[1024]; // 1k Buffer
                while ((readCount = is.read(buffer)) != -1) {
                    // => Write data to the destination ZIP file
                    zos.write(buffer, 0, readCount);
                }

                zos.closeEntry();
            } else {
                String[] fileList = srcFile.list();
                // Add an empty directory to the ZIP stream with no files
                if (fileList.length <= 0) {
                    // A trailing separator marks the entry as a directory, so empty folders
                    // survive a round trip through unzip.
                    zos.putNextEntry(new ZipEntry(srcFileName + File.separator));
                    zos.closeEntry();// Be careful to close this entry
                }

                // Recursively add files and folders under folders
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(parentDir, srcFileName + File.separator + fileList[i], zos);
                }
            }
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Internal storage determines whether files exist
     * 
     * @param context
     * @param fileName File Name
     * @return true:yes false:no
     */
    private static boolean isInnerFileExists(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        return file.exists();
    }

    /**
     * Copy a file to another location
     *
     * @param path source path
     * @param destPath destination path
     * @return Copy successfully - true, copy failed - false
     */
    public static boolean copy(String path, String destPath) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        boolean flag = false;
        File dest = new File(destPath);
        // The destination is cleared first, recursively if it is a directory; a missing
        // destination counts as success.
        FileUtils.deleteFileOrDir(dest);

        File targetDir = dest.getParentFile();// Gets the parent object of this File
        if (!targetDir.exists()) { // Check if this folder exists
            if (!targetDir.mkdirs()) { // No, then create the folder
                return false;
            }
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(dest);
            FileUtils.copyStream(fileInputStream, fileOutputStream);
            flag = true;
        } catch (Throwable e) {
            // ignore
        } finally {
            FileUtils.closeQuietly(fileInputStream);
            FileUtils.closeQuietly(fileOutputStream);
        }

        return flag;
    }

    /**
     * Copy files and folders
     * 
     * @param srcFile Source files
     * @param destFile Destination file
     */
    public static boolean copyFile(File srcFile, File destFile) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            if (srcFile.isFile()) {
                if (destFile.exists()) {
                    destFile.delete();
                } else {
                    destFile.createNewFile();
                }
                fos = new FileOutputStream(destFile);

                fis = new FileInputStream(srcFile);
                int len = -1;
                byte[] buf = new byte[4096];
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }

        // Directories are handled after the file branch; mkdir creates one level, and the parents
        // already exist because of the recursion.
        if (srcFile.isDirectory()) {// A folder, that is, an abstract path
            File[] fileArray = srcFile.listFiles();
            destFile.mkdir();

            for (int i = 0; i < fileArray.length; i++) {
                File f = fileArray[i];
                File newFile = new File(destFile.getAbsoluteFile() + File.separator 
                        + fileArray[i].getName());
                if (!copyFile(f.getAbsoluteFile(), newFile)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Copy a file from Assets to the given path
     * 
     * @param context Context
     * @param srcFileName The name of a source file
     * @param dstFilePath Saved path
     * @return Copy success - true, copy failure - false
     */
    public static boolean copyFromAssets(Context context, String srcFileName, String dstFilePath) {
        try {
            InputStream inputStream = context.getAssets().open(srcFileName);
            File file = new File(dstFilePath);

            // Any directories missing on the way to the target are created before the file is
            // written.
            if (!(file.getParentFile().exists())) {
                file.getParentFile().mkdirs();
            }

            if (file.exists() && !file.delete()) {
                // ignore
            } else {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i;
            while ((i = inputStream.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }

            closeQuietly(fos);
            closeQuietly(inputStream);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Create a folder under the specified path (multilevel)
     * 
     * @param path
     * @return
     */
    public static File createDirFile(String path) {
        File file = new File(path);
        // Any existing path, file or directory, is returned as is.
        if (file.exists()) {
            return file;
        } else {
            if (file.mkdirs()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Create files under the specified path
     * 
     * @param path
     * @return
     * @throws IOException
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // An existing file also gives null, so a non-null result means this call created the file.
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()
                    && !file.getParentFile().mkdirs()) {
                return null;
            }
            if (file.createNewFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Delete files
     * 
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Contents go first for the same reason as in deleteFileOrDir; the return value reflects
        // only the top delete.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    FileUtils.deleteFile(files[i]);
                }
            }
        }
        return file.delete();
    }

    /**
     * Delete files
     * 
     * @param path
     * @return
     */
    public static boolean deleteFile(String path) {
        boolean flag = false;
        if (path != null && path.length() > 0) {
            try {
                flag = FileUtils.deleteFile(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Delete file or folder (recursive delete)
     * 
     * @param file
     * @return
     */
    public static boolean deleteFileOrDir(File file) {
        // A path that does not exist counts as already deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }

        // Children are deleted before the directory, since File.delete fails on a directory that
        // is not empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtils.deleteFileOrDir(f);
            }
        }
        // Only the result of deleting this top entry is returned; failures on children show up as
        // this delete failing.
        return file.delete();
    }

    /**
     * Automatically convert byte units
     * 
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        String fileSize = "";
        // Always one decimal place, e.g. 1536 gives "1.5K" and 500 gives "500.0B".
        DecimalFormat df = new DecimalFormat("##0.0");
        double d = size;
        if (d < 1024) {
            fileSize = df.format(d) + "B";
        } else if (d < 1024 * 1024) {
            d = d / 1024;
            fileSize = df.format(d) + "K";
        } else if (d < 1024 * 1024 * 1024) {
            d = d / (1024 * 1024);
            fileSize = df.format(d) + "M";
        } else {
            d = d / (1024 * 1024 * 1024);
            fileSize = df.format(d) + "G";
        }
        return fileSize;
    }

    /**
     * Access to cache files
     * Use external storage when there is a storage card, and use internal storage when there is no storage card
     * 
     * @param context
     * @param uniqueName
     * @return
     */
    public static File getCacheDir(Context context, String uniqueName) {
        File cacheDir;
        if (FileUtils.isSdCardExists()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                // Used when the platform gives no external cache directory; it builds the usual
                // app cache path under the storage root by hand.
                String cachePath = "Android/data/" + context.getPackageName() + "/cache/" + uniqueName;
                cacheDir = new File(Environment.getExternalStorageDirectory(), cachePath);
            } else {
                cacheDir = new File(externalCacheDir, uniqueName);
            }
        } else {
            cacheDir = new File(context.getCacheDir(), uniqueName);
        }
        if (!cacheDir.exists()) {
            // A directory that cannot be created makes the method return null, so callers have to
            // check.
            if (!cacheDir.mkdirs()) {
                return null;
            }
        }
        return cacheDir;
    }

    /**
     * Get the file extension in the file path
     * 
     * @param path File path
     * @return If it exists, a string beginning with "."; If it does not exist, an empty string, such as “.png”
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }

        // The last dot anywhere in the path is used, e.g. "img.png" gives ".png"; no dot gives "".
        int dot = path.lastIndexOf(".");
        if (dot >= 0) {
            return path.substring(dot);
        } else {
            return "";
        }
    }

    /**
     * Get the external cache directory, or null if there is no storage card
     * 
     * @param context
     * @return
     */
    public static File getExternalCache(Context context) {
        // Even with a card present, getExternalCacheDir can return null.
        if (FileUtils.isSdCardExists()) {
            return context.getExternalCacheDir();
        } else {
            return null;
        }
    }

    /**
     * Get file directory
     * 
     * @param path E.g. 1./Sdcard/user/1111.txt, 2./Sdcard/user
     * @return Returns /sdcard/user/ in example 1, and /sdcard/ in example 2
     */
    public static String getFileDirectory(String path) {
        if (path == null) {
            return null;
        }

        int dot = path.lastIndexOf("/");
        if (dot >= 0) {
            // The slash is kept, e.g. "/sdcard/user/1111.txt" gives "/sdcard/user/"; a path
            // without any "/" gives null.
            return path.substring(0, dot + 1);
        } else {
            return null;
        }
    }

    /**
     * Obtain file name
     * 
     * @param path Path of file(such as1./sdcard/user/Hello.txt,2./sdcard/user)
     * @return As in example 1 returns Hello.txt, as in example 2 returns the correct folder name
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }

        // Everything after the last separator is returned, e.g. "/sdcard/user/Hello.txt" gives
        // "Hello.txt"; a path without a separator is returned unchanged.
        int index = path.lastIndexOf(File.separator);
        if (index >= 0) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * Calculate all files under the file or folder
     * 
     * @param file
     * @return
     */
    public static long getFileOrDirSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }

        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += FileUtils.getFileOrDirSize(f);
            }
        }
        return size;
    }

    /**
     * Get the file size, which is how much space is on disk
     * 
     * @param filePath File path
     * @return File size, long type, in bytes
     */
    public static long getFileSize(String filePath) {
        if (filePath == null) {
            return 0;
        }

        try {
            File f = new File(filePath);

            // A missing file and an empty file both give 0.
            return (f.exists() && f.length() > 0) ? f.length() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static File getInternalCache(Context context) {
        return context.getCacheDir();
    }

    /**
     * Get the absolute path of an external storage
     * 
     * @return
     */
    public static String getSdCardAbsolutePath() {
        return FileUtils.isSdCardExists() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    public static Uri getUriFromFile(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Determine if the file exists
     * 
     * @param filePath File path
     * @return true: yes false: no
     */
    public static boolean isFileExists(String filePath) {
        // A null path makes the File constructor throw NullPointerException, which ends here as
        // false.
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检测sd卡是否可用
     * 
     * @return sd卡是否可用
     */
    public static boolean isSdCardExists() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Move files
     * 
     * @param srcFile
     * @param destFile
     */
    public static boolean moveFile(File srcFile, File destFile) {
        // copyFile returns false when an I/O error stops the copy, so the source is deleted
        // only after a finished copy.
        if (FileUtils.copyFile(srcFile, destFile)) {
            FileUtils.deleteFile(srcFile);
            return true;
        }
        return false;
    }

    /**
     * Read text files
     * 
     * @param file
     * @return
     */
    public static String readFile(File file) {
        String str = null;
        ByteArrayOutputStream bos = null;
        FileInputStream is = null;//a file stream

        try {
            bos = new ByteArrayOutputStream();
            is = new FileInputStream(file);//Create a file stream
            long count = file.length(); //Compute the size of the file length
            byte[] buffer = new byte[2048];

            int n;
            // The loop stops once the byte count taken from file.length() has been read, not at
            // end of stream.
            for (int i = 0; i < count; i += n) {
                n = is.read(buffer); //Read file
                bos.write(buffer, 0, n);
            }
            byte[] byteValue = bos.toByteArray();

            // Content is always decoded as UTF-8, whatever the platform default is.
            str = new String(byteValue, "utf-8");

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bos);
            FileUtils.closeQuietly(is);
        }
        return str;
    }

    /**
     * Read text files
     * 
     * @param filePath File path
     * @return File content, return null if file cannot be read
     */
    public static String readFile(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return null;
        }
        return readFile(new File(filePath));
    }

    /**
     * Read the file into a byte array
     * 
     * @param file
     * @return
     */
    public static byte[] readFileToBytes(File file) {
        if (!file.exists()) {
            return null;
        }

        RandomAccessFile randomAccessFile = null;
        byte[] bytes = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // The array size is the length at open time, and readFully fills exactly that many
            // bytes.
            bytes = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(bytes);// Read the entire file
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(randomAccessFile);
        }
        return bytes;
    }

    /**
     * Read text from /data/data /files directory
     * 
     * @param context
     * @param fileName
     * @return
     */
    public static String readFromInnerStorageFiles(Context context, String fileName) {
        String str = null;
        FileInputStream is = null;// A file stream
        ByteArrayOutputStream bos = null;

        try {
            is = context.openFileInput(fileName);
            // The buffer is sized to available(), so for a small local file a single read normally
            // takes the whole content.
            int count = is.available();
            bos = new ByteArrayOutputStream();

            byte[] buf = new byte[count];
            int r;
            // a zero-length buffer never reaches -1, so stop on 0 as well
            while ((r = is.read(buf)) > 0) {
                bos.write(buf, 0, r);
            }
            str = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(bos);
        }

        return str;
    }

    /**
     * Read an object from /data/data /files
     * 
     * @param context
     * @param fileName
     * @return
     */
    public static Serializable readObjectFromInnerStorageFiles(Context context, String fileName) {
        if (!FileUtils.isInnerFileExists(context, fileName)) {
            return null;
        }

        ObjectInputStream oi = null;
        FileInputStream is = null;//A file stream
        try {
            is = context.openFileInput(fileName);
            oi = new ObjectInputStream(is);
            return (Serializable) oi.readObject();
        } catch (FileNotFoundException e2) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();

            // A class whose serial version no longer matches fails with InvalidClassException; the
            // stored file is removed so the next call returns null at the existence check instead
            // of failing again.
            if (e instanceof InvalidClassException) {
                File file = context.getFileStreamPath(fileName);
                file.delete();
            }
        } finally {
            FileUtils.closeQuietly(oi);
            FileUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Get the remaining space of an external storage
     * 
     * @param context Context
     * @return
     */
    public static long sdCardFreeMemory(Context context) {
        File rootFile = FileUtils.sdCardPath();
        if (rootFile == null) {
            return 0;
        }

        StatFs statfs = new StatFs(rootFile.getPath());// Get the file directory of SDCard
        long blockSize;
        long availableBlocks;
        // The long variants of StatFs exist only from API 18; below that the int getters are used
        // and widened to long.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statfs.getBlockSize();
            availableBlocks = statfs.getAvailableBlocks();
        } else {
            blockSize = statfs.getBlockSizeLong();
            availableBlocks = statfs.getAvailableBlocksLong();
        }
        // The product is taken in long, e.g. 1,000,000 free blocks of 4096 bytes is 4,096,000,000
        // bytes, which is beyond the int range.
        return availableBlocks * blockSize;
    }

    /**
     * Gets the root directory for the external storage file
     * 
     * @return
     */
    public static File sdCardPath() {
        return FileUtils.isSdCardExists() ? Environment.getExternalStorageDirectory() : null;
    }

    /**
     * Save the object to the file context /data/data /files
     * 
     * @param context
     * @param obj
     * @param fileName
     */
    public static boolean saveObjectToInnerStorageFiles(Context context, Serializable obj, String fileName) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file and keeps it private to this app.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The object stream is closed first so its buffered data reaches the file stream
            // before that one is closed.
            FileUtils.closeQuietly(oos);
            FileUtils.closeQuietly(fos);
        }

        return false;
    }

    /**
     * Save text file in /data/data /files
     * 
     * @param context
     * @param content
     * @param fileName
     */
    public static boolean saveToInnerStorageFiles(Context context, String content, String fileName) {
        if (content == null) {
            return false;
        }

        FileOutputStream os = null;
        try {
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(os);
        }

        return true;
    }

    /**
     * Get the free space of the system
     * 
     * @param context Context
     * @return
     */
    public static long systemFreeMemory(Context context) {
        File rootFile = context.getFilesDir();

        StatFs statfs = new StatFs(rootFile.getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statfs.getBlockSize();
            availableBlocks = statfs.getAvailableBlocks();
        } else {
            blockSize = statfs.getBlockSizeLong();
            availableBlocks = statfs.getAvailableBlocksLong();
        }
        // Same rule as sdCardFreeMemory: the product of free blocks and block size is kept in
        // long.
        return availableBlocks * blockSize;

    }

    /**
     * Unzip files
     * 
     * @param zipFileName
     * @param outputDirectory
     * @throws Exception
     */
    public static void unzip(String zipFileName, String outputDirectory) throws Exception {
        ZipInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new ZipInputStream(new FileInputStream(zipFileName));
            File baseDir = new File(outputDirectory + File.separator);

            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                // This cheap name check runs before any File is built; isInsideDirectory below
                // also catches entries that escape by other spellings or through links.
                if (name.contains("../")) {
                    continue;// skip entries that would leave the output directory
                }

                if (entry.isDirectory()) {
                    // Directory entries end in "/", as the empty-folder entries written by
                    // addToZip do; the slash is cut before the path is built.
                    name = name.substring(0, name.length() - 1);// remove/
                    File dir = new File(outputDirectory + File.separator + name);
                    if (!isInsideDirectory(baseDir, dir)) {
                        continue;// skip entries that would leave the output directory
                    }
                    dir.mkdirs();
                    continue;
                }

                File file = new File(outputDirectory + File.separator + name);
                if (!isInsideDirectory(baseDir, file)) {
                    continue;// skip entries that would leave the output directory
                }
                // Create the parent folders and the file if it does not exist yet
                if (!file.exists()) {
                    file.getParentFile().mkdirs();// Create folder
                    file.createNewFile();// Create files
                }

                FileUtils.closeQuietly(out);
                out = new FileOutputStream(file);
                byte[] buf = new byte[1024];

                int readCount;
                while ((readCount = in.read(buf)) != -1) {
                    out.write(buf, 0, readCount);
                    out.flush();
                }
            }
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }
    }

    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison sees where an
        // entry really lands rather than how its name is spelled.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The output directory itself counts as inside.
        if (targetPath.equals(basePath)) {
            return true;
        }
        // Without the trailing separator a sibling such as "/data/out2/x" would pass as inside
        // "/data/out", because the plain string "/data/out2" starts with "/data/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    public static boolean writeBitmapToFile(Bitmap bmp, String filePath) {
        boolean result = false;
        if (bmp == null || filePath == null) {
            return result;
        }

        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Quality 100 is the top JPEG setting; a null stream from a failed open ends up in the
            // ignored catch and result stays false.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (outputStream != null) {
                    // Flushing before close lets an I/O error be printed here rather than lost by
                    // closeQuietly.
                    outputStream.flush();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileUtils.closeQuietly(outputStream);
        }

        return result;
    }

    /**
     * Write the byte array data to the corresponding file path
     * 
     * @param filePath
     * @param data
     * @param withTime
     * @return
     */
    public static boolean writeBytesToFile(String filePath, byte[] data, boolean withTime) {
        // Empty data is refused, so this method never creates an empty file.
        if (filePath == null || filePath.length() == 0 || data == null || data.length == 0) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;
        try {
            /**
             * <pre>
             * Record the time
             * Appends the current time as .yyyy.MM.dd.HH.mm.ss
             * </pre>
             */
            if (withTime) {
                // A fixed locale keeps the digits of the suffix ASCII whatever the device locale
                // is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.CHINA);
                // The timestamp is appended after the full name, extension included, so each call
                // with withTime writes to its own file as long as the seconds differ.
                filePath = filePath + "." + sdf.format(new Date(System.currentTimeMillis()));
            }

            File file = new File(filePath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();

            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
        }

        return result;
    }

    public static boolean writeFile(String filePath, String fileName, String content) {
        boolean flag = true;

        File path = new File(filePath);
        if (fileName != null) {
            // Strips \ / * ? < > : " | from the name, so a name made only of these characters
            // becomes empty.
            fileName = fileName.replaceAll("[\\\\/*?<>:\"|]", ""); //过滤特殊字符
        }
        // The two parts are joined without a separator, so filePath has to end with one, as
        // getFileDirectory's result does.
        File file = new File(filePath + fileName);
        // Create a directory if it is not
        if (!path.exists()) {
            // A failed mkdirs leaves flag false, but writing still goes ahead if the directory
            // shows up anyway.
            flag = path.mkdirs();
        }
        // The directory exists
        if (path.exists()) {

            // The file does not exist, create it
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    flag = false;
                }
            }

            FileOutputStream fos = null;
            try {
                // Stream writing mode
                fos = new FileOutputStream(file, false);
            } catch (FileNotFoundException e1) {
                flag = false;
            }

            try {
                // Every write ends with CRLF, whatever content already ends with.
                String strLog = content + "\r\n";

                if (fos != null) {
                    fos.write(strLog.getBytes());
                }
            } catch (IOException e) {
                flag = false;
            }

            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    flag = false;
                }

            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    flag = false;
                }

            }
        }
        return flag;
    }

    public static boolean writeFile(String filePath, String content) {
        // getFileDirectory keeps the trailing "/", which the concatenation in writeFile needs.
        return writeFile(getFileDirectory(filePath), getFileName(filePath), content);
    }

    /**
     * Write text into file
     * 
     * @param content
     * @param file
     * @param append
     */
    public static void writeStringToFile(String content, File file, boolean append) {
        FileWriter fileWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            // append true adds to the end of the file; false replaces its content.
            fileWriter = new FileWriter(file, append);
            bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(content);
            bufferWriter.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fileWriter);
            FileUtils.closeQuietly(bufferWriter);
        }
    }

    /**
     * Write text into file
     * 
     * @param content
     * @param path
     * @param append
     */
    public static void writeStringToFile(String content, String path, boolean append) {
        writeStringToFile(content, new File(path), append);
    }

    /**
     * Store data to the file
     * 
     * @param inputStream Entry stream
     * @param targetPath
     */
    public static void writeToFile(String targetPath, InputStream inputStream) {
        BufferedOutputStream outputStream = null;
        try {
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(new File(targetPath)));
                byte[] buf = new byte[1024 * 8];
                int readCount;
                while ((readCount = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, readCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // The caller's input stream is closed here as well, so it cannot be reused after this
            // call.
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
    }
}
