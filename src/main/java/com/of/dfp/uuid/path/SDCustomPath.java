/*
 * Saves a udid to removable external storage and reads it back, keeping up to three copies: one
 * file in the app's Android/data folder on the removable volume, and one file in each directory
 * named in SAFpath, handled through SAFUtil. init locates the volume and sets the shared static
 * fields sdRoot and path, so each public entry calls it before building any file path. Each file
 * name is the md5 of its directory plus PathSecret.fileNameSecret. The app-folder copy is written
 * through PathLocalVerify.handleUdid, and every copy is checked on read by check_and_getUdid with
 * that same file path. getUdidFriendly stops at the first copy that verifies, while getUdid checks
 * every copy and returns the last one that verifies.
 */
package com.of.dfp.uuid.path;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 在外置SD卡上保存和读取udid
 */
class SDCustomPath {
    /**
     * Root of the first removable volume, set by init; null when storage is not mounted or no
     * removable volume is found.
     */
    private static String sdRoot;
    /**
     * App-specific folder under sdRoot, built by init from the package name and read by the save
     * and read methods.
     */
    private static String path;
    /**
     * Directory names under sdRoot that each hold one copy; getUdid counts their number plus one
     * as the files that should exist.
     */
    private static String[] SAFpath = {
            "B3R551",
            "C57BB9"
    };

    /**
     * 初始化
     */
    private static boolean init(Context context) {
        // Returns false when storage is unmounted or no removable volume exists, and the
        // permission result on newer APIs; a caught exception or an older API falls through to
        // true.
        try {
            // Cleared first so that a failed lookup leaves null rather than the root from an
            // earlier call.
            sdRoot = null;
            // 存储卡不可用,则直接退出
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            // 直接使用外置SD卡
            sdRoot = getExtendedMemoryPath(context);
            // isEmpty covers the null that getExtendedMemoryPath returns when no volume is
            // removable or the reflection fails.
            if (TextUtils.isEmpty(sdRoot)) {
                // 没有外置SD卡,直接退出
                return false;
            }
            // 以本应用名命名
            path = sdRoot + File.separator + "Android/data" + File.separator + context.getPackageName();
            PathUtil.i("sdCustomPath path = " + path);
            // 判断是否有读写权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the result is only the write-permission check.
                return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                // The returned directory is not used; below API 23, init returns true without any
                // permission check.
                context.getExternalFilesDir(null);
            }
        } catch (Exception e) {
            PathUtil.printE(e);
        }
        return true;
    }

    /**
     * 检查是否有可用的SD卡,若有则将udid存入可用的SD卡
     */
    public static void saveToPath(String udid, Context context) {
        // 初始化
        if (!init(context)) {
            // When init fails nothing is written, so no copy is left half-saved.
            return;
        }

        // 存到本APP独有的SD卡内
        saveToAppDefaultSDCardPath(udid, context);

        // 存到SD卡的公共目录内
        saveToCustomSDCardPath(context, udid);
    }

    /**
     * Overwrites any existing file; if the folder does not exist, FileOutputStream throws and the
     * exception is only logged.
     */
    private static void saveToAppDefaultSDCardPath(String udid, Context context) {
        // The name depends on path, so a different package or volume root gives a different file
        // name.
        String fileName = PathUtil.md5(path + PathSecret.fileNameSecret);
        String filePath = path + File.separator + fileName;
        try {
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The same filePath is passed to check_and_getUdid when reading, so both calls see
                // an identical path.
                fos.write(PathLocalVerify.handleUdid(filePath, udid));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            PathUtil.printE(e);
        }
    }

    /**
     * Every directory is created in one pass before any file is written in a second pass;
     * writeFile receives sdRoot and the directory name.
     */
    private static void saveToCustomSDCardPath(Context context, String udid) {
        // 1. 先创建目录
        for (int i = 0; i <= SAFpath.length - 1; i++) {
            SAFUtil.createDirectory(context, SAFpath[i]);
        }
        // 2. 在目录下创建文件,并写入文件
        for (int i = 0; i <= SAFpath.length - 1; i++) {
            SAFUtil.writeFile(context, sdRoot, SAFpath[i], udid);
        }
    }

    /**
     * 依次检查验证，返回第一个验证成功的udid
     */
    public static String getUdidFriendly(Context context) {
        //返回值
        String udid = null;

        // Elapsed time from here is logged at each return; init's result is ignored, so the reads
        // use whatever sdRoot and path hold.
        long startTime = System.currentTimeMillis();
        // 初始化
        init(context);

        // 读取APP独有的SD卡内
        FileInputStream fis = null;
        try {
            // 读取沙盒文件
            String fileName = PathUtil.md5(path + PathSecret.fileNameSecret);
            String filePath = path + File.separator + fileName;
            fis = new FileInputStream(new File(filePath));
            // The buffer is sized by available() and filled in a single read call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // A null or empty result means this copy failed the check, and control moves on to the
            // SAF copies.
            if (!TextUtils.isEmpty(udid = PathLocalVerify.check_and_getUdid(filePath, buffer))) {
                PathUtil.i("SDCustomPath getUdid 耗时 = " + (System.currentTimeMillis() - startTime) + "ms");
                return udid;
            }
            // Reset so that a failed check cannot leak into the final return.
            udid = null;
            PathUtil.i("验证成功，获取udid[" + filePath + "]");
        } catch (FileNotFoundException e) {
            PathUtil.printE(e);
        } catch (Exception e) {
            PathUtil.printE(e);
        } finally {
            // Runs on every path, including FileNotFoundException, so the stream is always handed
            // to closeFIS.
            PathUtil.closeFIS(fis);
        }

        // 系统SD卡
        for (int i = 0; i <= SAFpath.length - 1; i++) {
            // 读取沙盒文件
            InputStream is = null;
            // If readFile throws, is stays null; the next block's exception is then caught by its
            // own catch, and the loop moves to the next directory.
            try {
                is = SAFUtil.readFile(context, sdRoot, SAFpath[i]);
            } catch (Exception e) {
                PathUtil.printE(e);
            }
            try {
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String dirPath = sdRoot + File.separator + SAFpath[i];
                // Built the same way as the app-folder name: for directory sdRoot/D the name is
                // md5(sdRoot/D + secret), so the check sees that copy's own path.
                String fileName = PathUtil.md5(dirPath + PathSecret.fileNameSecret);
                String filePath = dirPath + File.separator + fileName;
                String verified = PathLocalVerify.check_and_getUdid(filePath, buffer);
                if (!TextUtils.isEmpty(verified)) {
                    PathUtil.i("SDCustomPath getUdid 耗时 = " + (System.currentTimeMillis() - startTime) + "ms");
                    return verified;
                }
                PathUtil.i("验证成功，获取udid[" + dirPath + "]");
            } catch (Exception e) {
                PathUtil.printE(e);
            } finally {
                PathUtil.closeIS(is);
            }
        }
        PathUtil.i("SDCustomPath getUdid 耗时 = " + (System.currentTimeMillis() - startTime) + "ms");
        // Null when no copy verifies.
        return udid;
    }

    /**
     * 检查所有可能的文件，返回最后一个验证成功的udid
     * <p>
     * 调试模式下打印验证成功的个数、找到的文件个数和应该存在的文件个数
     */
    public static String getUdid(Context context) {
        //返回值{当前可用UDID,验证成功数量,找到的文件数量,应该存在的文件数量}
        String[] results = new String[4];
        // 应该存在的文件数量包含sd卡内的文件数量以及系统SD卡文件数量
        results[3] = Integer.toString(SAFpath.length + 1);
        // 存放所有的验证成功
        List<String> verifiedPaths = new ArrayList<>();
        // 存放所有的文件
        List<String> foundPaths = new ArrayList<>();
        // 存放所有验证成功的udid
        List<String> verifiedUdids = new ArrayList<>();

        long startTime = System.currentTimeMillis();
        // 初始化
        init(context);
        // Starts at SAFpath.length + 1, which is 3, and drops by one for each missing file; if the
        // app file is missing and one readFile returns null, it ends at 1.
        int can_use_paths = Integer.valueOf(results[3]);
        int validation_success_paths = 0;
        String udid = null;

        // APP独有的SD卡内
        FileInputStream fis = null;
        try {
            // 读取沙盒文件
            String fileName = PathUtil.md5(path + PathSecret.fileNameSecret);
            String filePath = path + File.separator + fileName;
            fis = new FileInputStream(new File(filePath));
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // Copies are visited in order: app file, then SAFpath[0], then SAFpath[1]. Each later
            // verified copy overwrites udid.
            if (!TextUtils.isEmpty(udid = PathLocalVerify.check_and_getUdid(filePath, buffer))) {
                validation_success_paths++;
                verifiedPaths.add(filePath);
                verifiedUdids.add(udid);
            } else {
                udid = null;
            }
            foundPaths.add(filePath);
            PathUtil.i("验证成功，获取udid[" + filePath + "]");
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException counts as a missing file; other read errors leave the
            // count unchanged.
            --can_use_paths;
            PathUtil.printE(e);
        } catch (Exception e) {
            PathUtil.printE(e);
        } finally {
            PathUtil.closeFIS(fis);
        }

        // 系统SD卡
        for (int i = 0; i <= SAFpath.length - 1; i++) {
            // 读取沙盒文件
            InputStream is = null;
            try {
                is = SAFUtil.readFile(context, sdRoot, SAFpath[i]);
                // A null stream counts as a missing file, just as a thrown exception does.
                if (is == null){
                    --can_use_paths;
                }
            } catch (Exception e) {
                --can_use_paths;
                PathUtil.printE(e);
            }
            try {
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String dirPath = sdRoot + File.separator + SAFpath[i];
                String fileName = PathUtil.md5(dirPath + PathSecret.fileNameSecret);
                String filePath = dirPath + File.separator + fileName;
                String verified = PathLocalVerify.check_and_getUdid(filePath, buffer);
                if (!TextUtils.isEmpty(verified)) {
                    validation_success_paths++;
                    verifiedPaths.add(filePath);
                    verifiedUdids.add(verified);
                    // Overwriting here makes the last verified copy in visiting order the one that
                    // is returned.
                    udid = verified;
                }
                foundPaths.add(filePath);
                PathUtil.i("验证成功，获取udid[" + dirPath + "]");
            } catch (Exception e) {
                PathUtil.printE(e);
            } finally {
                PathUtil.closeIS(is);
            }
        }
        // This is the expected count minus the misses, which need not equal foundPaths.size().
        results[2] = Integer.toString(can_use_paths);
        results[1] = Integer.toString(validation_success_paths);
        results[0] = udid;

        long endTime = System.currentTimeMillis();
        // The lists and counts exist only for this debug log; the return value does not depend on
        // them.
        if (PathUtil.isDebug()) {
            PathUtil.i("-------------------");
            PathUtil.i("udid = " + results[0] + " , 验证成功的个数 = " + results[1] + " , 找到的文件个数 = " + results[2] + " , 应该存在的文件个数 = " + results[3]);
            PathUtil.i("验证成功：[" + verifiedPaths.size() + "] " + verifiedPaths.toString());
            PathUtil.i("找到文件：[" + foundPaths.size() + "] " + foundPaths.toString());
            PathUtil.i("验证成功的udid：[" + verifiedUdids.size() + "] " + verifiedUdids.toString());
            PathUtil.i("SDCustomPath getUdid 耗时 = " + (endTime - startTime) + "ms");
        }
        return results[0];
    }


    /**
     * Prints the app-folder path that init builds to standard output.
     */
    public static void printPath(Context context) {
        init(context);
        System.out.println("--> " + " " + path);
    }

    /**
     * 测试读写外置SD卡
     */
    public static void testReadSd(Context context) {
        // Creates 2.txt under sdRoot if absent and prints its content as UTF-8.
        init(context);
        File file = new File(sdRoot + "/2.txt");
        System.out.println("path = " + file.getPath());
        System.out.println("dir = " + file.getParentFile().getPath());
        String msg = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            System.out.println("content = " + new String(bytes, Charset.forName("utf-8")));
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(file.length());
            randomAccessFile.write("RNG 好垃圾".getBytes());
            randomAccessFile.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            msg = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            msg = e.getMessage();
            e.printStackTrace();
        }
        // A toast appears only when a caught exception carried a non-empty message; getUdid runs
        // either way.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }

        getUdid(context);
    }

    /**
     * 获取外置SD卡路径
     */
    public static String getExtendedMemoryPath(Context mContext) {
        // 得到StorageManager
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        // Returns the path of the first removable volume, in the order getVolumeList gives them,
        // found by reflection on StorageManager and StorageVolume.
        try {
            // 得到StorageVolume类
            Class<?> storageVolumeClazz = null;
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            // 得到getVolumeList()的方法
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            // 得到StorageVolume中的一些方法
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // 调用getVolumeList方法，参数为：要执行的方法的对象，方法的参数
            Object result = getVolumeList.invoke(mStorageManager);
            // 获取数组的长度
            final int length = Array.getLength(result);
            // The loop returns on the first removable entry, so any later removable volumes are
            // ignored.
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                // 得到StorageVolume对象
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // 判断是否为外置sd卡
                if (removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        // Reached when no volume is removable or one of the four caught reflection exceptions
        // occurs; other exceptions propagate to the caller, and init catches them.
        return null;
    }

    /**
     * Saves on the calling thread and skips a null or empty udid, so no copy is overwritten with
     * an empty value.
     */
    public static void validationCoverageInBackground(String udid, Context context) {
        if (!TextUtils.isEmpty(udid)) {
            SDCustomPath.saveToPath(udid, context);
        }
    }

    /**
     * Empty body: calling it changes no field and removes no file.
     */
    public static void clear() {
    }
}
