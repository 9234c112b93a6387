/*
 * Turns df command output into a JSON array of per-filesystem hashes. The output is read line by
 * line until a header line is recognised. Each later line is passed to Common.cmdLinesParse. Its
 * first item becomes the map key, and the next two, concatenated, are hashed with SHA-256. At most
 * five data lines are parsed. The map is then turned into objects with fs and featureHash keys.
 */
package com.of.dfp.uuid2;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StorageStructure {
    static final String TAG = "StorageStructure";

    static final int MAX_DATA_ITEM = 5;

    public static JSONArray get() {
        long startTime = System.currentTimeMillis();
        HashMap<String, String> storageStructure = new HashMap<String, String>();

        try {
            // If running the command throws, the outer catch logs it and the map stays empty.
            Command cmd = new Command().run("df", 600);

            BufferedReader reader = null;
            String line = null;
            int count = 0;

            reader = new BufferedReader(new StringReader(cmd.getResult()));

            // 0: header not seen yet, 1: "Blksize" layout, 2: "1K-blocks" layout
            int flag = 0;
            // count rises only after a successful put, so a line that fails to parse is logged and
            // does not use up one of the five slots.
            while ((line = reader.readLine()) != null && count != MAX_DATA_ITEM) {
                try {
                    if( flag == 1 ) {
                        ArrayList<String> items = Common.cmdLinesParse(line, 0, 1, 4);
                        // A repeated filesystem name overwrites the earlier hash but still counts,
                        // so fewer than MAX_DATA_ITEM entries can remain.
                        storageStructure.put(items.get(0), Common.SHA256(items.get(1) + items.get(2)));
                        ++count;
                    }

                    if (flag == 2) {
                        ArrayList<String> items = Common.cmdLinesParse(line, 0, 1, 5);
                        storageStructure.put(items.get(0), Common.SHA256(items.get(1) + items.get(2)));
                        ++count;
                    }

                    // The header tests run after the parse branches and only while flag is 0. The
                    // header row itself is therefore never parsed, and a later row containing the
                    // keyword is not taken as a new header.
                    if (flag == 0 && line.contains("1K-blocks")) {
                        flag = 2;
                        continue;
                    }

                    if (flag == 0 && line.contains("Blksize")) {
                        flag = 1;
                        continue;
                    }
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }

        Common.p_map(TAG, storageStructure);

        // Stays null rather than an empty array when nothing was parsed, so callers get null for
        // failed or unrecognised output.
        JSONArray js_storageStructure = null;
        if(storageStructure.size() > 0) {
            js_storageStructure = new JSONArray();

            for (Map.Entry<String, String> entry : storageStructure.entrySet()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("fs", entry.getKey());
                    object.put("featureHash", entry.getValue());
                    js_storageStructure.put(object);
                } catch (JSONException e) {
                    Common.p_E(TAG, e);
                }
            }
        }

        Common.i("耗时", "StorageStructure = " + (System.currentTimeMillis( ) - startTime) + "ms");

        Common.i(TAG, String.valueOf(js_storageStructure));

        return js_storageStructure;
    }
}
