/*
 * Stores one ID string under a fixed key in a private SharedPreferences file and reads it back.
 * save, get and clear each visit three backends in a fixed order: preferences, database, then
 * file. Only the preferences steps touch storage; the database and file steps just log or do
 * nothing, and their getters return null. get returns the first non-empty result, so callers see
 * the value saved in preferences.
 */
package com.of.dfp.uuid2.path.pri;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.of.dfp.uuid2.Common;

/**
 * 管理应用内部私有路径
 * <p>
 */
public class PriPath {

    static final String TAG = "PriPath";

    static final String key_sp_id_data = "MOLY";

    /**
     * Preferences file name built from the key, giving "FILE_MOLY".
     */
    public static final String sp_file_id_data = "FILE_" + key_sp_id_data;

    public static void save(Context context, String id) {
        spSave(context, id);
        dbSave(context, id);
        fileSave(context, id);
    }

    public static String get(Context context) {
        String sp = getFromSP(context);
        if (!TextUtils.isEmpty(sp)) {
            return sp;
        }

        String db = getFromDB(context);
        if (!TextUtils.isEmpty(db)) {
            return db;
        }

        String file = getFromFile(context);
        if (!TextUtils.isEmpty(file)) {
            return file;
        }
        // When all three sources are empty, this returns getFromFile's null rather than "", so
        // callers must handle both.
        return file;
    }

    public static void clear(Context context) {
        spClear(context);
        dbClear(context);
        fileClear(context);
    }


    private static void spClear(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(sp_file_id_data, Context.MODE_PRIVATE).edit();
            // Clearing writes "" instead of removing the key, and get treats "" as absent.
            editor.putString(key_sp_id_data, "");
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
    }

    private static void dbClear(Context context) {

    }

    private static void fileClear(Context context) {

    }

    private static void spSave(Context context, String id) {
        Common.i(TAG, "spSave " + id);
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(sp_file_id_data, Context.MODE_PRIVATE).edit();
            editor.putString(key_sp_id_data, id);
            editor.commit();
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
    }

    private static void dbSave(Context context, String id) {
        Common.i(TAG, "dbSave " + id);
    }

    private static void fileSave(Context context, String id) {
        Common.i(TAG, "fileSave " + id);
    }

    public static String getFromSP(Context context) {
        String id = "";
        try {
            // Gives "" when the key is absent; on an exception id keeps its initial "".
            id = context.getSharedPreferences(sp_file_id_data, Context.MODE_PRIVATE).getString(key_sp_id_data, "");

        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        Common.i(TAG, "读取 getFromSP " + id);
        return id;
    }

    public static String getFromDB(Context context) {
        Common.i(TAG, "读取 getFromDB " );
        return null;
    }

    public static String getFromFile(Context context) {
        Common.i(TAG, "读取 getFromFile ");
        return null;
    }

}
