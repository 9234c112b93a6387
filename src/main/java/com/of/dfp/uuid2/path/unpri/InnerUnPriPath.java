/*
 * Writes one ID string to a file named ID_DATA in several directories under shared external
 * storage, reads back the first non-empty copy, and deletes all copies. saveToPath, get and clear
 * each start by calling getPath, which rebuilds two static lists: first the directory names, then
 * the external-storage paths derived from them. Each directory is handled in its own try block, so
 * a failure on one copy is logged and the loop moves on to the next.
 */
package com.of.dfp.uuid2.path.unpri;

import android.os.Environment;
import android.text.TextUtils;

import com.of.dfp.uuid2.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理应用外部非私有路径
 * 设备公共目录下的公共目录
 * <p>
 */
public class InnerUnPriPath {

    static final String TAG = "InnerUnPriPath";

    /**
     * Scratch list of directory names, cleared and refilled by every getPath call.
     */
    private static List<String> dirTypes = new ArrayList<>();

    /**
     * Shared result of getPath; each call clears and refills this same list object, so a list a
     * caller is still holding changes on the next call.
     */
    private static List<String> path = new ArrayList<>();

    private static String FILE_NAME = "ID_DATA";

    private static List<String> getPath() {
        try {
            // If an Environment call throws partway through, dirTypes keeps only the names added
            // before it, and fewer paths are built below.
            dirTypes.clear();
            // /system
            dirTypes.add(Environment.getRootDirectory().getPath());
            // /cache
            dirTypes.add(Environment.getDownloadCacheDirectory().getPath());
            // /data
            dirTypes.add(Environment.getDataDirectory().getPath());
            // 默认下载目录
            dirTypes.add(Environment.DIRECTORY_DOWNLOADS);
            // 默认文档目录
            dirTypes.add(Environment.DIRECTORY_DOCUMENTS);
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }

        try {
            path.clear();
            // Each name is resolved under the external storage root. The three absolute system
            // paths become subfolders of that root, and the two standard names give its Download
            // and Documents folders, so five locations result.
            for(String p : dirTypes){
                // 没使用Environment.getExternalStorageDirectory()
                path.add(Environment.getExternalStoragePublicDirectory(p).getAbsolutePath());
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        // Returns the shared static list itself, not a copy.
        return path;
    }

    public static void saveToPath(String idData) {
        long timeS = System.currentTimeMillis();
        List<String> path = getPath();
        for (int i = 0; i <= path.size() - 1; i++) {
            try {
                String dir = path.get(i);
                String fp = dir + File.separator + FILE_NAME;
                File fileDir = new File(dir);
                File file = new File(fp);
                if (!fileDir.exists()) {
                    // The result of mkdirs is ignored; if it fails, the FileOutputStream
                    // constructor throws and that copy is skipped.
                    fileDir.mkdirs();
                }
                if (file.exists()) {
                    // The old copy is removed first, so the file holds only the new bytes.
                    file.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    // getBytes uses the platform default charset while get decodes as UTF-8; the
                    // two match on Android, where the default is UTF-8.
                    outputStream.write(idData.getBytes());
                } finally {
                    // Closes the stream even if the write throws.
                    outputStream.close();
                }
                Common.i(TAG, "存储 [" + i + "] = " + file.getAbsolutePath());
            } catch (Exception e) {
                Common.p_E(TAG, e);
            }
        }
        Common.i(TAG, "InnerUnPriPath saveToPath 耗时 = " + (System.currentTimeMillis() - timeS) + "ms");
    }

    public static String get() {
        List<String> path = getPath();
        // Tries the directories in getPath order and stops at the first copy with non-empty text.
        for (int i = 0; i <= path.size() - 1; i++) {
            FileInputStream inputStream = null;
            try {
                String dir = path.get(i);
                String fp = dir + File.separator + FILE_NAME;
                File file = new File(fp);
                inputStream = new FileInputStream(file);
                // For a local file, available() is taken as the whole file size and one read fills
                // the buffer; an empty file gives "", so the loop continues.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                String idData = new String(buffer, "UTF-8");
                Common.i(TAG, "读取 [" + i + "] = " + fp + " idData = " + idData);
                if (!TextUtils.isEmpty(idData)) {
                    return idData;
                }
            } catch (FileNotFoundException e) {
                Common.p_E(TAG, e);
            } catch (Exception e) {
                Common.p_E(TAG, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Common.p_E(TAG, e);
                    }
                }
            }
        }
        // Reached when no directory holds a non-empty copy.
        return "";
    }

    public static void clear() {
        List<String> path = getPath();
        for (int i = 0; i <= path.size() - 1; i++) {
            try {
                String dir = path.get(i);
                String fp = dir + File.separator + FILE_NAME;
                File file = new File(fp);
                if (file.exists()) {
                    // Only the file is removed; directories created by saveToPath remain.
                    file.delete();
                }

            } catch (Exception e) {
                Common.p_E(TAG, e);
            }
        }
    }

}
