package com.galtaria.android.utils.util;

import android.content.Context;

import java.io.File;

/**
 * SD 卡的管理
 */

public class BestFileUtils {
    /**
     * Folder name used under both the external app-specific directory and the internal files
     * directory.
     */
    public static final String rootDirName = "bestpay";

    /**
     * 获取App 分配有效空间的根节点
     *
     * @param context 上下文
     * @return 分配的有效空间
     */
    public static File getRootFile(Context context) {
        File dirFolder = null;
        // When FileUtils.isSdCardExists() is true, getExternalFilesDir may return null; the
        // internal folder below is used then.
        if (FileUtils.isSdCardExists()) {
            dirFolder = context.getExternalFilesDir(rootDirName);
            if (null!= dirFolder&&!dirFolder.exists()) {
                dirFolder.mkdirs();
            }
        }
        if (dirFolder == null) {
            // Without external storage, a "bestpay" folder under the internal files directory is
            // created on demand.
            dirFolder = new File(context.getFilesDir(), rootDirName);
            if (!dirFolder.exists()) {
                dirFolder.mkdirs();
            }
        }
        return dirFolder;
    }

    /**
     * 获取App分配的可用空间路径
     *
     * @param context 上下文
     * @return 可用空间的路径
     */
    public static String getRootPath(Context context) {
        return getRootFile(context).toString();
    }
}
