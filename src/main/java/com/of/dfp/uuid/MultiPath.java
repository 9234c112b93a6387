/*
 * Saves and reads an identifier string in three app-private places: an internal file, a
 * SharedPreferences entry and a one-row SQLite table. It also holds deprecated routines that
 * reconcile a UUID computed by UUID.getUUID with the ID cache kept by CommonUtil. Those routines
 * record whether the value changed through update_sec_id_has_changed as "0" or "1". They hand
 * redundant storage and comparison to MultiPathEnhance, where a result of 0 from
 * is_sec_uuid_matching means every copy agreed. riskGetUuid also publishes the value in the
 * FieldDic memory cache and skips all work once that cache is filled.
 */
package com.of.dfp.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.collection.FieldDic;
import com.of.dfp.util.CommonUtil;
import com.of.dfp.uuid.path.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MultiPath {

    private static final String TAG = "MultiPath";

    //应用内部存其他文件中
    public static void setInAppFiles(Context context, String uuid) {
        // save
        try {
            context = context.getApplicationContext();
            final String NAME = "multi.u";
            String path = context.getFilesDir() + File.separator + NAME;
            File file = new File(path);
            // The old file is removed before writing, and openFileOutput in private mode then
            // creates it fresh, so only the new value remains. Any failure is printed and
            // swallowed, leaving the caller with no signal.
            if (file.exists())
                file.delete();
            FileOutputStream fos = context.openFileOutput(NAME, Context.MODE_PRIVATE);
            try {
                fos.write(uuid.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getByAppFiles(Context context) {
        String uuid = "";
        try {
            context = context.getApplicationContext();
            final String NAME = "multi.u";
            FileInputStream fis = context.openFileInput(NAME);
            // available() sizes the buffer to the whole small file, which is read in one call and
            // decoded as UTF-8. A missing file or any read error yields "", and the finally block
            // returns that value so no exception escapes.
            byte[] readBytes = new byte[fis.available()];
            fis.read(readBytes);
            uuid = new String(readBytes, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return uuid;
        }
    }

    //应用SharedPreferences
    public static void setInSharedPreferences(Context context, String uuid) {
        context = context.getApplicationContext();
        final String NAME = "multi_u";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();      //获取编辑器
        editor.putString("u", uuid);
        // commit writes synchronously, so the value is stored when this method returns; an absent
        // key reads back as "" in getBySharedPreferences.
        editor.commit();
    }

    public static String getBySharedPreferences(Context context) {
        context = context.getApplicationContext();
        final String NAME = "multi_u";
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString("u", "");
        return uuid;
    }

    //应用db
    public static void setInDB(Context context, String uuid) {
        try {
            // save
            context = context.getApplicationContext();
            // DBHelper at version 1 creates table u on first open. Deleting every row before the
            // insert keeps the table to one row, so getByDB finds only the latest value.
            SQLiteDatabase db = new DBHelper(context, "multi.db", null, 1).getWritableDatabase();
            db.execSQL("delete from u");
            ContentValues values = new ContentValues();
            values.put("u", uuid);
            db.insert("u", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getByDB(Context context) {
        // Unlike the other readers, this one returns null rather than "" when the table is empty
        // or any step fails.
        String uuid = null;
        try {
            context = context.getApplicationContext();
            SQLiteDatabase db = new DBHelper(context, "multi.db", null, 1).getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from u ", null);

            if (cursor.moveToFirst()) {
                uuid = cursor.getString(cursor.getColumnIndex("u"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    @Deprecated
    public static String checkSecUuidChanged(Context context) {
        context = context.getApplicationContext();

        //第一步, 判断本地数据和SDK生成的sec_uuid是否一致.
        String encrypt_cache_uuid = CommonUtil.getEncryptedIdsDataCache(context);
        // With an empty cache, the freshly computed UUID is stored and the changed flag is left
        // untouched. Otherwise the cache is compared with a fresh computation: for example, cache
        // "x" and new value "y" stores "y" and sets the flag to "1". The method returns "" in
        // every case.
        if (TextUtils.isEmpty(encrypt_cache_uuid)) {//如果系统缓存没有数据,则认为是新用户或者信息丢失的老用户
            CommonUtil.updateEncryptedIdsDataCache(context, UUID.getUUID(context));
        } else {//如果系统缓存有数据,则与SDK进行比较
            String sec_uuid = com.of.dfp.uuid.UUID.getUUID(context);
            if (encrypt_cache_uuid.equals(sec_uuid)) {
                CommonUtil.update_sec_id_has_changed(context, "0");
            } else {
                CommonUtil.updateEncryptedIdsDataCache(context, sec_uuid);
                CommonUtil.update_sec_id_has_changed(context, "1");
            }
        }

        return "";
    }

    @Deprecated
    public static String secGetEncryptUuid(final Context context) {
        String encrypt_cache_uuid = "";
        // A null context or application context returns "" before anything is read.
        if (context == null || context.getApplicationContext() == null) return encrypt_cache_uuid;
        Context context_application = context.getApplicationContext();
        // 读取设备数据,如果没有,则创建
        encrypt_cache_uuid = CommonUtil.getEncryptedIdsDataCache(context_application);
        if (TextUtils.isEmpty(encrypt_cache_uuid)) {
            FieldDic.put_sec_uuid(UUID.getUUID(context_application));
            // Path.save runs on a new background thread, so this call does not wait for it; its
            // exceptions are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Path.save("", context);
                    } catch (Exception e) {
                        CommonUtil.printException(e);
                    }
                }
            }).start();
            MultiPathEnhance.WriteToLocal(context_application, "", true);
            CommonUtil.update_sec_id_has_changed(context_application, "0");
            encrypt_cache_uuid = "";
        } else {
            AdaptiveCryptoOper.decryptData(context_application, encrypt_cache_uuid);

            // A result of 0 from is_sec_uuid_matching means every stored copy agreed with the
            // value passed in. Any other code sets the flag to "1" and rewrites all copies.
            int ret = MultiPathEnhance.is_sec_uuid_matching(context_application, "", true);
            if (ret == 0) {
                CommonUtil.update_sec_id_has_changed(context_application, "0");
            } else {
                CommonUtil.update_sec_id_has_changed(context_application, "1");
                MultiPathEnhance.WriteToLocal(context_application, "", true);
            }
        }

        CommonUtil.i(TAG, "secGetEncryptUuid uuid = " + encrypt_cache_uuid);

        return encrypt_cache_uuid;
    }


    @Deprecated
    public static void riskGetUuid(Context context) {
        // Once FieldDic holds a UUID in memory, the whole check is skipped, so repeated calls do
        // no storage work.
        if (FieldDic.isExistUuidMemoryCache()) return;

        Context context_application = context.getApplicationContext();
        // 读取设备数据,如果没有,则创建
        String encrypt_cache_uuid = CommonUtil.getEncryptedIdsDataCache(context_application);
        if (TextUtils.isEmpty(encrypt_cache_uuid)) {
            FieldDic.put_sec_uuid(UUID.getUUID(context_application));
            secSaveEncryptUuid(context_application, "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Path.save("", context);
                    } catch (Exception e) {
                        CommonUtil.printException(e);
                    }
                }
            }).start();
            MultiPathEnhance.WriteToLocal(context_application, "", true);
            CommonUtil.update_sec_id_has_changed(context_application, "0");
        } else {
            // The decrypted cache value is put into FieldDic on both branches below; only the
            // changed flag differs.
            String uuid = AdaptiveCryptoOper.decryptData(context_application, encrypt_cache_uuid);
            int ret = MultiPathEnhance.is_sec_uuid_matching(context_application, "", true);
            if (ret == 0) {
                CommonUtil.update_sec_id_has_changed(context_application, "0");
                FieldDic.put_sec_uuid(uuid);
            } else {
                CommonUtil.update_sec_id_has_changed(context_application, "1");
                FieldDic.put_sec_uuid(uuid);
                MultiPathEnhance.WriteToLocal(context_application, "", true);
            }
        }
    }

    public static void secSaveEncryptUuid(Context context, String uuid) {
        context = context.getApplicationContext();

        // Stores the value in the CommonUtil ID cache, the same cache that
        // getEncryptedIdsDataCache reads back in the methods above.
        CommonUtil.updateEncryptedIdsDataCache(context, uuid);
    }

}
