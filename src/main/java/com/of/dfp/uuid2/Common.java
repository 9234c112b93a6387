/*
 * Shared helpers for this package: SHA-256 and MD5 hex digests, sorting and filtering of key and
 * timestamp maps, splitting command output into tokens, and reading per-package timestamps.
 * queryAccessTimeByPackageName runs stat on a package's data directory and hashes the access line.
 * getTimestampByAndrAPI instead hashes firstInstallTime from PackageManager into the same
 * MatchingInfo slots, then sets any slot still null to an empty string. A product ID is kept in
 * SharedPreferences. The logging methods at the end have empty bodies, so every log and error
 * report routed through them is dropped.
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Common {
    static final String TAG = "Common";
    static boolean UUID2_LOG_FLAG = true;

    /**
     * Text is encoded as UTF-8 before hashing, and the result is 64 lowercase hex characters. On
     * any failure, including a null argument, the exception is caught and "" is returned.
     */
    public static String SHA256(final String strText) {
        String strResult = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(strText.getBytes("UTF-8"));

            //返回的是byte[]，通常我们会把它转为16进制
            strResult = byte2Hex(messageDigest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }

    private static String byte2Hex(byte[] buf) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 gives
            // "ff", and byte 10 gives "a", which the next step pads to "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                strBuilder.append("0");
            }
            strBuilder.append(hex);
        }
        return strBuilder.toString();
    }




    /**
     * Collects the keys and sorts them in natural String order. A null or empty map returns an
     * empty list. The map is raw, so its keys are assumed to be Strings.
     */
    public static ArrayList<String> getSortedMapKey(Map map) {
        ArrayList<String> mapKeyList = new ArrayList<>();
        if (map == null || map.size() == 0) {
            return mapKeyList;
        }
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            mapKeyList.add(entry.getKey());
        }
        Collections.sort(mapKeyList);
        i("getSortedMapKey ", Arrays.toString(mapKeyList.toArray()));
        return mapKeyList;
    }

    /**
     * Looks up each listed key and skips missing or empty values, then sorts the values
     * themselves, so the order of the key list does not affect the result. Example: keys [b, a]
     * with map {a:"2", b:"1"} give ["1", "2"]. The key list must be non-null whenever the map is
     * non-empty.
     */
    public static ArrayList<String> getSortedAccessTimestamp(List<String> mapSortedKeyList, Map<String, String> fsTimestampMap) {
        ArrayList<String> fsTimestampList = new ArrayList<>();
        if (fsTimestampMap == null || fsTimestampMap.size() == 0) {
            return fsTimestampList;
        }
        for (String key : mapSortedKeyList) {
            String accessTimestamp = fsTimestampMap.get(key);
            if(!TextUtils.isEmpty(accessTimestamp)){
                fsTimestampList.add(accessTimestamp);
            }

        }
        Collections.sort(fsTimestampList);
        return fsTimestampList;
    }

    /**
     * Returns keys, not values, that contain yearStr anywhere as a substring, sorted. Example:
     * keys "x1ab", "ab0" and "zz" with yearStr "ab" give ["ab0", "x1ab"].
     */
    public static ArrayList<String> getSortedAccessTimestampByYear(String yearStr,Map fsTimestampMap) {
        ArrayList<String> mapKeyList = new ArrayList<>();
        if (fsTimestampMap == null || fsTimestampMap.size() == 0) {
            return mapKeyList;
        }
        Set<Map.Entry<String, String>> set = fsTimestampMap.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String accessKey=entry.getKey();
            if(accessKey.contains(yearStr)){
                mapKeyList.add(accessKey);
            }
        }
        Collections.sort(mapKeyList);
        i("getSortedAccessTimestampByYear ", Arrays.toString(mapKeyList.toArray()));
        return mapKeyList;
    }

    /**
     * Splits on single spaces only, so runs of spaces yield empty tokens, which are dropped before
     * indexing. Example: "a  b c" with indexes 2 and 0 gives ["c", "a"]. An index beyond the token
     * count throws IndexOutOfBoundsException to the caller, and passing no index gives an empty
     * list.
     */
    public static ArrayList<String> cmdLinesParse(String cmdLines,int...index) {
        ArrayList<String> tempList = new ArrayList<String>();
        String[] tempLines = cmdLines.split(" ");
        if (tempLines != null && tempLines.length > 0) {
            ArrayList<String> timestampLines=new ArrayList<String>();

            for (String lineStr:tempLines) {
                if (!TextUtils.isEmpty(lineStr)) {
                    timestampLines.add(lineStr.trim());
                }
            }
            for(int ix:index){
                tempList.add(timestampLines.get(ix));
            }


        }
        return tempList;
    }
    /**
     * Only NoSuchAlgorithmException is caught, so a null array throws to the caller.
     */
    public static String md5(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes, 0, bytes.length);
            // Padded to 32 hex characters, as BigInteger drops leading zeros. Returns null if MD5 is
            // unavailable.
            String str= String.format("%032x", new BigInteger(1, messageDigest.digest()));
            return str;
        } catch (NoSuchAlgorithmException e) {
            p_stackTrace(TAG, e);
        }
        return null;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the SHA-256 hex of the stat output line just before the first line containing
     * "Modify:". It returns "" if the command fails, prints nothing, or has no such line. Example:
     * for lines L1, L2, "Modify: ..." the result is SHA256(L2).
     */
    public static String queryAccessTimeByPackageName(String pkgName) {
        String timestamp = "";
        String result="";
        try {
            String willExeCmdStr = AccessTimestamp.cmd;
            willExeCmdStr=willExeCmdStr + pkgName;
            int timeout_linux_shell = 3000;
            Command cmdObj = new Command();
            result = cmdObj.run(willExeCmdStr, timeout_linux_shell).getResult();
            BufferedReader reader = new BufferedReader(new StringReader(result));

            // 取 stat 输出中 "Modify:" 行之前的一行（即 Access 行）
            String line;
            boolean flag = false;
            while ((line = reader.readLine()) != null) {
                try {
                    if (line.contains("Modify:")) {
                        flag = true;
                    }
                } catch (Exception e) {
                    p_stackTrace(TAG, e);
                }
                if (flag) {
                    break;
                }
                timestamp = line;
            }
            // line is null only when the loop ran out without seeing "Modify:", so the last line
            // read is discarded in that case.
            if (line == null) {
                timestamp = "";
            }
            // If "Modify:" is on the very first line, timestamp is still empty and "" is returned
            // instead of a hash.
            if (!TextUtils.isEmpty(timestamp)) {
                timestamp = SHA256(timestamp);
            } else {
                timestamp = "";
            }
            return timestamp;
        } catch (Exception e) {
            p_stackTrace(TAG, e);
        }
        return "";
    }

    /**
     * Stores the ID under prefs "FILE_MOLY" and key "BPAccount", the same pair getProduct_ID
     * reads. commit writes synchronously.
     */
    public static void saveProduct_ID(Context context, String product_id) {
        String sp_name = "FILE_MOLY";
        String sp_key = "BPAccount";
        try {
            SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(sp_key, product_id);
            editor.commit();
        } catch (Exception e) {
            p_E(TAG, e);
        }
    }

    /**
     * Returns "" when nothing was saved or the read throws.
     */
    public static String getProduct_ID(Context context) {
        String product_id = "";
        String sp_name = "FILE_MOLY";
        String sp_key = "BPAccount";
        try {
            SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
            product_id = sp.getString(sp_key, "");
        } catch (Exception e) {
            p_E(TAG, e);
        }

        return product_id;
    }

    /**
     * Each matching package's firstInstallTime in milliseconds is turned into its decimal string
     * and hashed. Three fixed system packages fill AccessTime0 to 2, this app fills
     * CoreAppTimestamp0, and two other fixed packages fill CoreAppTimestamp1 and 2.
     * AccessTimestamp's threads also write AccessTime0 to 2, so the stored value depends on which
     * write comes last.
     */
    public static void getTimestampByAndrAPI(Context context) {
        try {
            String myPackageName = context.getPackageName();

            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            String appInstallTime = "";
            for (PackageInfo info : packageInfos) {
                String current_pkgName = info.packageName;
                if ("com.android.pacprocessor".equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_AccessTime0(SHA256(appInstallTime));
                } else if ("com.android.providers.media".equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_AccessTime1(SHA256(appInstallTime));
                } else if ("com.android.mms".equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_AccessTime2(SHA256(appInstallTime));
                } else if (myPackageName.equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_CoreAppTimestamp0(SHA256(appInstallTime));
                } else if ("com.eg.android.AlipayGphone".equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_CoreAppTimestamp1(SHA256(appInstallTime));
                } else if ("com.tencent.mm".equals(current_pkgName)) {
                    appInstallTime = info.firstInstallTime + "";
                    MatchingInfo.put_CoreAppTimestamp2(SHA256(appInstallTime));
                }
            }
        }catch(Exception e){
            p_E("robin", e);
        }

        // A package that is not in the list, or is not reached because of an exception, leaves its
        // slot null. These checks set each such slot to "" so that later readers get a string.
        if (MatchingInfo.AccessTime0() == null) {
            MatchingInfo.put_AccessTime0("");
        }
        if (MatchingInfo.AccessTime1() == null) {
            MatchingInfo.put_AccessTime1("");
        }
        if (MatchingInfo.AccessTime2() == null) {
            MatchingInfo.put_AccessTime2("");
        }

        if (MatchingInfo.CoreAppTimestamp0() == null) {
            MatchingInfo.put_CoreAppTimestamp0("");
        }
        if (MatchingInfo.CoreAppTimestamp1() == null) {
            MatchingInfo.put_CoreAppTimestamp1("");
        }
        if (MatchingInfo.CoreAppTimestamp2() == null) {
            MatchingInfo.put_CoreAppTimestamp2("");
        }
    }


    /**
     * Overwrites 16 fixed keys with "" in the given object. A JSONException or a null argument is
     * caught and printed.
     */
    public static void TEST_RESET_INIT_JSON(JSONObject initJSON) {
        try {
            initJSON.put("AndroidId", "");
            initJSON.put("BluetoothMac", "");
            initJSON.put("BuildTime", "");
            initJSON.put("IMEI", "");
            initJSON.put("SerialNumber", "");
            initJSON.put("SysFileTimestamp", "");
            initJSON.put("UserAgent", "");
            initJSON.put("WifiMac", "");
            initJSON.put("AccessTime0", "");
            initJSON.put("AccessTime1", "");
            initJSON.put("SimSN", "");
            initJSON.put("IMSI", "");
            initJSON.put("AccessTime2", "");
            initJSON.put("CoreAppTimestamp0", "");
            initJSON.put("CoreAppTimestamp1", "");
            initJSON.put("CoreAppTimestamp2", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg) {
    }
    public static void p_E(String tag, Throwable msg) {
    }
    public static void p_arr(String tag, Object[] msg) {
    }
    public static void p_map(String tag, Map msg) {
    }
    public static void p_stackTrace(String tag, Exception msg) {
    }
}
