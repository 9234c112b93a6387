/*
 * Deletes app-owned directories (internal files and cache, external files and cache, databases,
 * shared preferences) and reports the combined cache size as readable text. Each clear method gets
 * a directory from the Context and hands it to deleteDir, which removes the contents recursively
 * and then the directory itself. External targets are touched only while the external storage
 * state is MEDIA_MOUNTED. getTotalCacheSize adds getDirSize of the internal and external cache
 * directories and passes the byte count to formatSize.
 */
package com.galtaria.android.utils.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 用于手机内部存储，缓存清除
 */

public class DataCleanManager {

    /**
     * 清除 /data/data/com.xxx.xxx/files 目录下的内容
     */
    public static void clearInternalFlies(Context context) {
        // deleteDir removes the files directory itself as well as its contents.
        deleteDir(context.getFilesDir());
    }

    /**
     * 清除 /data/data/com.xxx.xxx/cache 下的内容。 数据缓存目录
     */
    public static void clearInternalCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * 清除内部缓存目录和外部缓存目录下的内容
     */
    public static void clearAllCache(Context context) {
        clearInternalCache(context);
        clearExternalCache(context);
    }

    /**
     * 方法描述：清除本应用数据库目录
     */
    public static void cleanDatabases(Context context) {
        // The databases folder is first looked for under the app data directory; when it is
        // absent, the parent folder of a database path resolved by the Context is deleted instead.
        File file = new File(getAppDataPath(context) + "/databases");
        if (file.exists()) {
            deleteDir(file);
        } else {
            File parentDatabaseFile = context.getDatabasePath("besttmp").getParentFile();
            String databaseDirectory = parentDatabaseFile.getAbsolutePath();
            deleteDir(new File(databaseDirectory));
        }
    }

    /**
     * 清除本应用SharedPreference
     */
    public static void cleanSharedPreference(Context context) {
        // Nothing happens when the shared_prefs folder was never created.
        File file = new File(getAppDataPath(context) + "/shared_prefs");
        if (file.exists()) {
            deleteDir(file);
        }
    }

    /**
     * 清除外部存储中本应用 files 目录下的内容
     */
    public static void clearExternalFlies(Context context) {
        if (isExternalStorageMounted()) {
            File externalcacheDir = context.getExternalCacheDir();
            String path = "";
            // Without a usable external cache directory, the files path is built from the external
            // storage root and the package name.
            if (externalcacheDir == null || !externalcacheDir.exists()) {   //不存在，则根据packageName拼接路径
                File filesDir = Environment.getExternalStorageDirectory();
                path = filesDir.getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files";
            } else {
                // String.replace turns every occurrence of "cache" in the absolute path into
                // "files".
                path = context.getExternalCacheDir().getAbsolutePath().replace("cache", "files");
            }

            File externalFilesDir = new File(path);
            deleteDir(externalFilesDir);
        }
    }

    /**
     * 清除外部存储中本应用 cache 目录下的内容
     */
    public static void clearExternalCache(Context context) {
        if (isExternalStorageMounted()) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 清空文件夹
    public static boolean deleteDir(File dir) {
        // A null directory counts as a failure and changes nothing, which covers a null external
        // cache directory.
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // Depth-first: children are emptied before their parent, and the first failure
                // stops the walk, leaving the remaining entries in place.
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // File.delete removes a directory only once it is empty, which the loop above ensures when
        // every child succeeded.
        return dir.delete();
    }

    // 获取文件夹大小
    private static long getDirSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                //如果下面还有文件
                if (files[i].isDirectory()) {
                    size = size + getDirSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            // An exception while listing, such as reading the length of a null array from
            // listFiles, is printed, and the sum gathered so far is returned.
            e.printStackTrace();
        }
        return size;
    }

    // 格式化文件大小
    private static String formatSize(double size) {
        // Each unit is 1024 of the one before, and values under 1024 bytes give "0KB"; for example
        // 1536 bytes gives 1.5 KB, printed as "1.50KB" after HALF_UP rounding to two places.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    private static String getAppDataPath(Context context) {
        // getDataDir exists only from API 24 (N); older versions read dataDir from
        // ApplicationInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir().getAbsolutePath();
        } else {
            return context.getApplicationInfo().dataDir;
        }
    }

    // 判断外存是否可以读写
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //获取缓存文件大小
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getDirSize(context.getCacheDir());
        // The external cache is added only when storage is mounted and the directory is non-null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externCacheDir = context.getExternalCacheDir();
            if (externCacheDir != null) {
                cacheSize += getDirSize(externCacheDir);
            }
        }

        return formatSize(cacheSize);
    }
}
