/*
 * Keeps redundant copies of one identifier in SharedPreferences, an internal file, a SQLite table,
 * a cache file and a file on external storage. It classifies how those copies agree with a given
 * value. is_sec_uuid_matching reads every copy and returns a code from 0 to 4; except on 0, it
 * overwrites all copies with the given value through WriteToLocal. All private readers and writers
 * use the static curContext, which only is_sec_uuid_matching and WriteToLocal(Context, ...) set.
 * The database copy is used only when the sensitive-action flag is true.
 */
package com.of.dfp.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiPathEnhance {
    // sp, db, file_package, file_cache, file_www
    // is_sec_uuid_matching(); // localUUID vs. stored copies
    // WriteToLocal(); // localUUID only

    private static final String TAG = "ACMEDIUU";

    private static final String SPFILENAME = "sp_sec_uuid";
    private static final String SDFILENAME = "sd_uuid";
    private static final String PACKAGEFILENAME = "file_uuid";
    private static final String DBNAME = "db_sec_uuid";
    private static final String TABLENAME = "sec_uuid";
    private static final String CACHEFILENAME = "cache_uuid";

    private static String strUUID = "123456";
    /**
     * Shared by every reader and writer, and replaced by whichever entry point ran last; the
     * context-less WriteToLocal relies on an earlier call having set it.
     */
    private static Context curContext;

    public static int is_sec_uuid_matching(Context context, String localuuid, boolean isSensitiveActionFlag) {
        // 1) check consistency among the stored copies
        // 2) if consistent, compare with localuuid
        // 3) otherwise classify how the copies differ; localuuid is written back in every case but 0

        curContext = context;

        String spUuid = ReadFromSharePref(SPFILENAME);
        String dbUuid = "";
        // Without the sensitive flag, the database is not read and the SharedPreferences value
        // stands in for it, so that copy can never cause a mismatch.
        if (isSensitiveActionFlag) {
            dbUuid = ReadFromDatabase(DBNAME);
        } else {
            dbUuid = spUuid;
        }
        String packageFileUuid = ReadFromPackageFile(PACKAGEFILENAME);
        String sdUuid = ReadFromFile("bestpay" + "/", SDFILENAME);
        String cacheUuid = ReadFromCache(CACHEFILENAME);
        // A missing cache file is treated as agreeing with SharedPreferences. An empty or
        // unreadable cache file reads as "" and can still differ.
        if (cacheUuid.equals("FILE_NOT_EXISTS")) cacheUuid = spUuid; // reset exact UUID

        // actual comparison
        if (spUuid.equals(dbUuid) && spUuid.equals(packageFileUuid) && spUuid.equals(cacheUuid) && spUuid.equals(sdUuid)) {
            // For example, with all five copies "a", a localuuid of "a" returns 0 and writes
            // nothing; a localuuid of "b" returns 1 and every copy becomes "b".
            if (localuuid.equals(dbUuid)) {
                return 0; // ALL matching
            } else {
                WriteToLocal(localuuid, isSensitiveActionFlag);
                return 1; // only localUUID is inconsistent from the groups
            }
        } else {
            // For example, with sp "a", db "a" and package file "c": a localuuid of "c" matches
            // one copy, so the code is 2. A localuuid of "d" matches none, and the duplicate "a"
            // makes the code 3.
            if (localuuid.equals(spUuid) || localuuid.equals(dbUuid) || localuuid.equals(packageFileUuid)
                    || localuuid.equals(cacheUuid) || localuuid.equals(sdUuid)) {

                WriteToLocal(localuuid, isSensitiveActionFlag);
                return 2; // one of the group is matching with localUUID
            } else {
                String[] copies = {localuuid, spUuid, dbUuid, packageFileUuid, cacheUuid, sdUuid};
                List<String> copyList = Arrays.asList(copies);
                Set<String> distinctCopies = new HashSet<String>(copyList);
                // Six values are compared, localuuid plus five copies; fewer than six distinct
                // values means at least two are equal. When the flag is false, dbUuid equals
                // spUuid, so 4 can be returned only with the flag set.
                if (6 > distinctCopies.size()) {
                    // some copies agree with each other
                    WriteToLocal(localuuid, isSensitiveActionFlag);
                    return 3;
                } else {
                    WriteToLocal(localuuid, isSensitiveActionFlag);
                    return 4; // all 6 differ
                }
            }
        }

    }

    // -> is_sec_uuid_matching
    private static String ReadFromSharePref(String filename) {
        // A missing file or key reads as "".
        SharedPreferences sp = curContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        return uuid;
    }

    private static String ReadFromCache(String filename) {
        File file = new File(curContext.getCacheDir(), filename);
        // The sentinel "FILE_NOT_EXISTS" lets the caller tell a missing cache file from an empty
        // one; otherwise only the first line of the file is returned.
        if (!file.exists()) return "FILE_NOT_EXISTS";
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            if (line != null) {
                sb.append(line);
            } else {
                sb.append("");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String ReadFromDatabase(String filename) {

        String uuid = "";

        // Checking the path first keeps openOrCreateDatabase from creating an empty database just
        // to read it. The method returns "" when the file, the sec_uuid table or any row is
        // missing.
        if (curContext.getDatabasePath(filename).exists() == false) return uuid;

        SQLiteDatabase db = curContext.openOrCreateDatabase(filename, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(
                "select name from sqlite_master where type='table' and name=\"" + TABLENAME + "\"", null);
        if (0 == cursor.getCount()) {
            // table hasn't been created yet
            cursor.close();
            db.close();
            return uuid;
        }

        Cursor cursor2 = null;

        cursor2 = db.rawQuery("select * from " + TABLENAME, null);

        if (0 == cursor2.getCount()) {
            // empty table
            cursor2.close();
            db.close();
            return uuid;
        }

        cursor2.moveToFirst();
        // Only the first row's uuid column is used; WriteToDatabase keeps at most one row.
        uuid = cursor2.getString(cursor2.getColumnIndex("uuid"));
        cursor2.close();
        db.close();
        return uuid;
    }

    private static String ReadFromPackageFile(String filename) {
        File file = new File(curContext.getFilesDir(), filename);
        if (!file.exists()) return "";
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            if (line != null) {
                sb.append(line);
            } else {
                sb.append("");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String ReadFromFile(String path, String filename) {
        // Reads the first line of a file in a fixed subfolder of external storage; a missing or
        // unreadable file gives "".
        File file = new File(Environment.getExternalStorageDirectory(), path + filename);
        if (!file.exists()) return "";
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            if (line != null) {
                sb.append(line);
            } else {
                sb.append("");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each writer returns its own power-of-two code on success and 0 on failure, so the sum in
     * WriteToLocal shows which writes worked.
     */
    private static int WriteToSharePref(String uuid, String filename) {
        try {
            SharedPreferences sp = curContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();      //获取编辑器
            editor.putString("uuid", uuid);
            editor.commit();
            return 1;
        } catch (Exception e) {
            return 0;
        }

    }

    private static int WriteToPackageFile(String uuid, String filename) {
        File file = new File(curContext.getFilesDir(), filename); // write like a cache
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the copy holds only the new value.
            // It is written without a newline, so the readers' first line is the whole value.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(uuid.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
            return 4;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int WriteToDatabase(String uuid, String filename) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = curContext.openOrCreateDatabase(filename, Context.MODE_PRIVATE, null);
            cursor = db.rawQuery(
                    "select name from sqlite_master where type='table' and name=\"" + TABLENAME + "\"", null);
            ContentValues values = new ContentValues();
            // The first write creates the table and later writes clear it; the uuid primary key
            // plus the delete keep a single row. Any failure closes whatever was opened and
            // returns 0.
            if (0 == cursor.getCount()) {
                // create table
                String sql = "CREATE TABLE sec_uuid (uuid VARCHAR PRIMARY KEY)";
                db.execSQL(sql);
            } else {
                // write
                String sql = "DELETE FROM sec_uuid";
                db.execSQL(sql);
            }
            cursor.close();

            values.put("uuid", uuid);
            db.insert(TABLENAME, null, values);
            db.close(); // just in case
            return 2;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            return 0;
        }
    }

    private static int WriteToCache(String uuid, String filename) {
        File file = new File(curContext.getCacheDir(), filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(uuid.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
            return 8;
        } catch (Exception e) {
            // may not be necessary
            Log.d("WRITE_TO_CACHE_FAILED", e.getMessage());

            return 0;
        }
    }

    private static int WriteToFile(String uuid, String path, String filename) {
        File file = new File(Environment.getExternalStorageDirectory(), path + filename);
        // mkdir creates only the immediate parent folder, which is enough for the one-level path
        // used here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(uuid.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
            return 16;
        } catch (Exception e) {
            // may not be necessary
            Log.d("WRITE_FILE", e.getMessage());

            return 0;
        }
    }

    /**
     * Sets curContext first, so this overload can be called before any other method of the class.
     */
    public static int WriteToLocal(Context context, String uuid, boolean isSensitiveActionFlag) {
        curContext = context;
        return WriteToLocal(uuid, isSensitiveActionFlag);
    }

    public static int WriteToLocal(String uuid, boolean isSensitiveActionFlag) {

        // The write codes are 1 for SharedPreferences, 4 for the package file, 2 for the database,
        // 8 for the cache and 16 for the external file. If all succeed, the sum is 31 with the
        // sensitive flag and 29 without; for example, 15 means only the external file failed.
        int ret = 0; // WRITTING result

        // SharePref: ALWAYS possible

        ret += WriteToSharePref(uuid, SPFILENAME);

        // file_package, normally granted

        ret += WriteToPackageFile(uuid, PACKAGEFILENAME);

        // DB

        if (isSensitiveActionFlag)
            ret += WriteToDatabase(uuid, DBNAME);

        // file_cache

        ret += WriteToCache(uuid, CACHEFILENAME);

        // file_www

        ret += WriteToFile(uuid, "bestpay" + "/", SDFILENAME);

        return ret;

    }
}
