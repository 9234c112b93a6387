/*
 * Finds the stat output line just before the Modify: line and records it. gen does this only above
 * API level Lollipop MR1, and it returns at once. innerImpl runs stat on sdcard/Android/data on a
 * new thread, hashes that preceding line and stores it in MatchingInfo later. innerGet applies the
 * same scan to each path in query, one after another. It returns the unhashed lines as a JSON
 * array of objects keyed by path.
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysFileTimestamp {
    static final String TAG = "SysFileTimestamp";

    public static void gen(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            // On lower API levels nothing is collected, so this method never hands MatchingInfo a
            // timestamp there.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                innerImpl(context);
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        long endTime = System.currentTimeMillis();
    }

    private static void innerImpl(Context context) {
        new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // line1 trails one step behind line, so it holds the previous line when Modify: is
                // matched.
                String line1 = "";
                try {
                    // The path has no leading slash, so the shell resolves it relative to its
                    // working directory.
                    Command cmd = new Command().run( "stat sdcard/Android/data", 2000);

                    BufferedReader reader = null;
                    String line = null;

                    reader = new BufferedReader(new StringReader(cmd.getResult()));

                    boolean isStop = false;
                    String last = "";
                    while ((line = reader.readLine()) != null) {
                        try {
                            if (line.contains("Modify:")) {
                                isStop = true;
                            }
                        } catch (Exception e) {
                            Common.p_stackTrace(TAG, e);
                        }
                        // the line before "Modify:" is stored
                        if (isStop) {
                            // If Modify: is the very first line, line1 is still empty and an empty
                            // string is stored instead of a hash. If no Modify: line appears,
                            // put_SysFileTimestamp is never called.
                            if (!TextUtils.isEmpty(line1))
                                last = Common.SHA256(line1);
                            else
                                last = "";

                            MatchingInfo.put_SysFileTimestamp( last );
                            break;
                        }
                        line1 = line;
                    }

                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
                long endTime = System.currentTimeMillis();

                Common.i("jinx 异步耗时", " SysFileTimestamp " + (endTime - startTime) + "ms");
            }
        }.start();
    }

    static final String core = "sdcard/Android/data";
    /**
     * core is queried last, after the six fixed system paths.
     */
    static final String[] query = {"/root", "/system/app", "/system/bin", "/system/framework", "/system/lib", "/system/lib/libc.so", core};

    private static JSONArray get() {
        return innerGet();
    }

    private static JSONArray innerGet() {
        long startTime = System.currentTimeMillis();
        JSONArray jsonArray = new JSONArray();

        for (String cmdItem : query) {
            // Each path is tried on its own; a failing command is logged and the loop moves on to
            // the next path.
            try {
                Command cmd = new Command().run("stat " + cmdItem, 600);

                BufferedReader reader = null;
                String line = null;

                reader = new BufferedReader(new StringReader(cmd.getResult()));

                boolean isFind = false;
                String line1 = "";
                while ((line = reader.readLine()) != null) {
                    try {
                        if (line.contains("Modify:")) {
                            isFind = true;
                        }
                    } catch (Exception e) {
                        Common.p_stackTrace(TAG, e);
                    }
                    // Unlike innerImpl, the preceding line is stored raw, e.g. {"/system/bin":
                    // line before Modify:}. A path whose output has no Modify: line adds no entry.
                    if (isFind) {
                        JSONObject object = new JSONObject();
                        object.put(cmdItem, line1);
                        jsonArray.put(object);
                        break;
                    }
                    line1 = line;
                }
            } catch (Exception e) {
                Common.p_E(TAG, e);
            }
        }

        long endTime = System.currentTimeMillis();

        Common.i("耗时", "SysFileTimestamp = " + (endTime - startTime) + "ms");

        return jsonArray;
    }
}
