/*
 * Reports whether the current ANDROID_ID differs from the one last saved in a file under the app's
 * files directory, or whether either value is empty. isDataMigrationRecovery reads the saved value
 * with getFromPrivateFile. Whenever it reports true, it rewrites the file through
 * saveToPrivateFile, so the next call on the same device returns false. The value is stored as
 * unpadded Base64 of the ID's bytes. The SharedPreferences pair uses the same encoding under key
 * "LSR" of prefs "DFP_v2".
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * App数据迁移验证器
 * 来进行App恢复数据的验证
 */
public class AppDataMigrationValidator {
    @Deprecated private static final String sp_key_dataAndroidId = "LSR";
    private static final String migrationFileName="MigrationVali";

    /**
     * If nothing is saved yet, or the current ID is empty, the current ID is saved and the result
     * is true. If the saved ID equals the current one, the result is false. If they differ, the
     * file is overwritten and the result is true. Example: saved "a1" and current "b2" gives true
     * and stores "b2", and the next call then gives false. An exception thrown before a decision
     * leaves the result false.
     */
    public static boolean isDataMigrationRecovery(Context context) {
        boolean isDataMigration=false;
        try {

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String lastSaveAndroidId = getFromPrivateFile(context);

            // When ANDROID_ID is null, saveToPrivateFile fails inside its own catch and writes
            // nothing, so this branch returns true on every call.
            if (TextUtils.isEmpty(lastSaveAndroidId) || TextUtils.isEmpty(androidId)) {
                saveToPrivateFile(context, androidId);
                isDataMigration=true;
            } else {
                if (lastSaveAndroidId.equals(androidId)) {
                    isDataMigration=false;
                } else {
                    saveToPrivateFile(context, androidId);
                    isDataMigration=true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDataMigration;
    }

    private static void saveToPrivateFile(Context context, String androidId) {
        try {

            // getBytes uses the platform default charset, as does the new String in
            // getFromPrivateFile, so the round trip matches. A null ID throws here and is
            // swallowed by the catch below.
            String base64Str = Base64.encodeToString(androidId.getBytes(), Base64.NO_PADDING);
            String writeFilePath=context.getFilesDir().getAbsolutePath();
            File file=new File(writeFilePath+File.separator+migrationFileName);
            // The old file is removed so that the file holds only the new value.
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fos=new FileOutputStream(file);
            BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(base64Str);
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same encoded ID from SharedPreferences instead of the file. Returns "" when the
     * key is absent or decoding throws.
     */
    @Deprecated
    private static String getFromPrivateSP(Context context) {
        String androidId = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("DFP_v2", Context.MODE_PRIVATE);
            String key = "LSR";
            String base64Str = sp.getString(key, "");
            if (!TextUtils.isEmpty(base64Str)) {
                byte[] decodeByte = Base64.decode(base64Str, Base64.NO_PADDING);
                androidId = new String(decodeByte);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    @Deprecated
    private static void saveToPrivateSP(Context context, String androidId) {
        try {

            SharedPreferences sp = context.getSharedPreferences("DFP_v2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String key = "LSR";
            String base64Str = Base64.encodeToString(androidId.getBytes(), Base64.NO_PADDING);
            editor.putString(key, base64Str);
            // commit writes synchronously, so the value is persisted when this method returns.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getFromPrivateFile(Context context){
        StringBuilder base64Str=new StringBuilder();
        String androidId = "";
        try {
            String writeFilePath=context.getFilesDir().getAbsolutePath();
            File file=new File(writeFilePath+File.separator+migrationFileName);
            if (file.exists()){
                FileInputStream fis=new FileInputStream(file);
                BufferedReader reader=new BufferedReader(new InputStreamReader(fis));
                String readStr="";
                // Lines are joined without separators. saveToPrivateFile writes a single line with
                // no newline, so this rebuilds exactly the stored Base64 text.
                while ((readStr=reader.readLine())!=null){
                    base64Str.append(readStr);
                }
                reader.close();
            }
            // A missing or empty file leaves the builder empty and the method returns "", which
            // isDataMigrationRecovery treats as no saved ID.
            if (base64Str.length()>0){
                byte[] decodeByte = Base64.decode(base64Str.toString(), Base64.NO_PADDING);
                androidId = new String(decodeByte);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Has an empty body, so calls to it produce no output.
     */
    private static void logDebug(String tag,String msg){
    }
}
