/*
 * Static helpers for a device-fingerprint SDK: they store and read small values in
 * SharedPreferences, build fingerprint strings and keep encrypted risk copies of them, gate log
 * output, and do small encodings. Event data written by saveDynamicValues is read back by
 * getDynamicValues, where each slot is kept or blanked by a BPCollection config check, and
 * setDynamicValuesEmpty resets it. Each fingerprint builder calls BPCollection.init, then
 * BPCollection.collectDeviceFingerprint, then FieldDic.getDeviceFingerprint, in that order. The
 * risk getters return the cached encrypted string and refresh it on an executor, or build it
 * synchronously when the cache is empty. The only in-memory shared state is the lastLogTime map
 * used by iTimeFit.
 */
package com.of.dfp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.collection.BPCollection;
import com.of.dfp.collection.FieldDic;
import com.of.dfp.uuid2.path.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /**
     * 按时间限制的log输出过滤器
     */
    private static ArrayMap<String, Long> lastLogTime = new ArrayMap<>();

    /**
     * 生成消息id，当前恒返回空串
     *
     * @param random_sales_order_id
     * @return
     */
    public static String gen_msgid(String random_sales_order_id) {
        return "";
    }

    /**
     * 是否输出调试信息
     *
     * @return
     */
    public static boolean debug() {
        // Every logging helper below checks this first and returns without output while it yields
        // false.
        return false;
    }

    /**
     * 保存path到SharedPreferences
     *
     * @param context
     * @param path
     * @return
     */
    @Deprecated
    public static boolean saveToSharedPreferences(Context context, String path) {
        // An empty or null path returns false without touching storage; commit writes
        // synchronously and returns whether the write succeeded.
        if (TextUtils.isEmpty(path))
            return false;
        SharedPreferences preferences = context.getSharedPreferences("path_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("path", path);
        return editor.commit();
    }

    /**
     * 从SharedPreferences获取path 已废弃
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String getFromSharedPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("path_sp", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved.
        return preferences.getString("path", "");
    }

    /**
     * 得到全量画像的前5分钟之内的缓存
     *
     * @param context
     * @return 全量画像
     * @Deprecated
     */
    @Deprecated
    public static String getDFP_All_By5MinCache(Context context) {
        // No age check is made despite the method name: any non-empty stored value is returned as
        // is, and an empty one becomes null.
        if (context == null) return null;
        String encry_data = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
        if (!TextUtils.isEmpty(encry_data))
            return encry_data;
        else
            return null;
    }

    /**
     * 得到部分画像的前5分钟之内的缓存
     *
     * @param context
     * @return 部分画像
     * @Deprecated
     */
    @Deprecated
    public static String getDFP_Part_By5MinCache(Context context) {
        // Behaves like the full-profile reader above: there is no timestamp check, and an empty
        // stored value maps to null.
        if (context == null) return null;
        String encry_data = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
        if (!TextUtils.isEmpty(encry_data))
            return encry_data;
        else
            return null;
    }

    /**
     * 得到部分画像的前5分钟之内的缓存
     *
     * @param context
     * @return 部分画像
     * @Deprecated
     */
    @Deprecated
    public static String getPartDFPIn5Min(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The time is stored as a decimal string of epoch milliseconds by savePartDFPByTimestamp,
        // under the same key.
        String stringTime = sharedPreferences.getString("T_PART", "");
        String encry_data = sharedPreferences.getString("", "");
        if (TextUtils.isEmpty(stringTime) || TextUtils.isEmpty(encry_data)) {
            return "";
        } else {
            // Long.parseLong throws NumberFormatException for a non-numeric stored value, and
            // nothing here catches it.
            long intTime = Long.parseLong(stringTime);
            // 300000 ms is five minutes. Data saved at time t is returned at t+299999 and gives ""
            // at t+300001.
            if (System.currentTimeMillis() - intTime > 300000L) return "";
            return encry_data;
        }
    }

    /**
     * 得到全量画像画像的前5分钟之内的缓存
     *
     * @param context
     * @return 全量画像
     * @Deprecated
     */
    @Deprecated
    public static String getDFPIn5Min(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String stringTime = sharedPreferences.getString("", "");
        String encry_data = sharedPreferences.getString("", "");
        if (TextUtils.isEmpty(stringTime) || TextUtils.isEmpty(encry_data))
            return "";
        // Same parse and five-minute window as the partial reader; a non-numeric stored time
        // throws here too.
        long intTime = Long.parseLong(stringTime);
        if (System.currentTimeMillis() - intTime > 300000L) return "";
        return encry_data;
    }

    /**
     * 缓存某一时刻生成的部分画像与该时刻的时间戳
     *
     * @param context
     * @param encryptData 待缓存的画像
     * @Deprecated
     */
    @Deprecated
    public static void savePartDFPByTimestamp(Context context, String encryptData) {
        if (context == null) return;
        // Empty data is ignored, so an earlier cache and its timestamp stay as they were.
        if (TextUtils.isEmpty(encryptData)) return;
        long time_current = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The data and its timestamp go into one editor, so they are applied together.
        editor.putString("", encryptData);
        editor.putString("T_PART", Long.toString(time_current));
        // apply writes in the background and reports no result, unlike the commit calls used
        // elsewhere in this class.
        editor.apply();
    }

    /**
     * 缓存某一时刻生成的所有画像与该时刻的时间戳
     *
     * @param context
     * @param encryptData 待缓存的画像
     * @Deprecated
     */
    @Deprecated
    public static void saveAllDFPByTimestamp(Context context, String encryptData) {
        if (context == null)
            return;
        if (TextUtils.isEmpty(encryptData))
            return;
        long time_current = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("", encryptData);
        // The timestamp key here is T_ALL, while getPartDFPIn5Min reads T_PART.
        editor.putString("T_ALL", Long.toString(time_current));
        editor.apply();
    }

    /**
     * 缓存某一时刻生成的画像与该时刻的时间戳
     *
     * @param context
     * @param encryptData 待缓存的画像
     * @Deprecated
     */
    @Deprecated
    public static void saveDFPByTimestamp(Context context, String encryptData) {
        if (context == null)
            return;

        if (TextUtils.isEmpty(encryptData))
            return;
        long time_current = System.currentTimeMillis();

        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("", encryptData);
        editor.putString("", Long.toString(time_current));
        editor.apply();
    }

    @Deprecated
    public static boolean updateBPAccount(Context context, String PersonID) {
        // An empty ID returns false and stores nothing; otherwise commit's success flag is
        // returned.
        if (TextUtils.isEmpty(PersonID))
            return false;
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("BPAccount", PersonID);
        return editor.commit();
    }

    /**
     * 保存动态值，在设备指纹生成时读取.主要包括各个事件触发时的账户id,事件类型,事件耗时与执行状态.
     *
     * @param context
     * @param event_id        当前事件触发标识(未使用)
     * @param Event           事件类型
     * @param BPAccount       透传的账户
     * @param OperatorID      操作员
     * @param eventTime       事件耗时
     * @param event_id_status 事件执行状态
     */
    public static void saveDynamicValues(Context context, String event_id, String Event, String BPAccount, String OperatorID, String eventTime, int event_id_status) {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An empty argument leaves the previously stored value for that field in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(Event))
            editor.putString("Event", Event);
        if (!TextUtils.isEmpty(BPAccount))
            editor.putString("BPAccount", BPAccount);
        if (!TextUtils.isEmpty(OperatorID))
            editor.putString("OperatorID", OperatorID);
        if (!TextUtils.isEmpty(eventTime))
            editor.putString("eventTime", eventTime);
        // The status is always written, even when all the strings were skipped.
        editor.putInt("eventStatus", event_id_status);
        // Synchronous write whose result is ignored, so a failed write is not reported to the
        // caller.
        editor.commit();
    }

    /**
     * 获取某些动态值   <br/>
     * 索引0，保留，值为空      <br/>
     * 索引1，马甲修改标识                                    <br/>
     * 索引2，sdk主要事件触发值                               <br/>
     * 索引3，透传账户                                                      <br/>
     * 索引4，透传操作员                                                     <br/>
     * 索引5，事件执行的耗时，                                                    <br/>
     * 索引6，sdk某些service执行成功标识                                     <br/>
     */
    public static String[] getDynamicValues(Context context) {
        String[] strings = null;
        try {
            // The array is filled with "" first, so every slot, including the reserved index 0, is
            // non-null even if a slot is never assigned.
            strings = new String[7];
            for (int i = 0; i <= (7 - 1); i++)
                strings[i] = "";
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            String sec_id_has_changed = sharedPreferences.getString("sec_id_has_changed", "0");
            String Event = sharedPreferences.getString("Event", "");
            String BPAccount = sharedPreferences.getString("BPAccount", "");
            String OperatorID = sharedPreferences.getString("OperatorID", "");
            String eventTime = sharedPreferences.getString("eventTime", "");
            // The default of 2 matches the value setDynamicValuesEmpty writes, so "never saved"
            // and "reset" read the same.
            int status = sharedPreferences.getInt("eventStatus", 2);
            String sstatus = "";
            // Status 1 becomes "1". Status 0, the default 2 and any other value all leave the
            // status string "".
            switch (status) {
                case 0:
                    sstatus = "";
                    break;
                case 1:
                    sstatus = "1";
                    break;
            }
            // Each slot from 1 to 6 is kept only when BPCollection.checkConfig passes for ids 61
            // to 66 in turn; otherwise it is "".
            strings[1] = !BPCollection.checkConfig(61) ? "" : sec_id_has_changed;
            strings[2] = !BPCollection.checkConfig(62) ? "" : Event;
            strings[3] = !BPCollection.checkConfig(63) ? "" : BPAccount;
            strings[4] = !BPCollection.checkConfig(64) ? "" : OperatorID;
            strings[5] = !BPCollection.checkConfig(65) ? "" : eventTime;
            strings[6] = !BPCollection.checkConfig(66) ? "" : sstatus;
        } catch (Exception e) {
            CommonUtil.printException(e);
        }
        return strings;
    }

    public static void setDynamicValuesEmpty(Context context) {
        // Writes back the same defaults getDynamicValues uses, so afterwards slots 2 to 6 read ""
        // and slot 1 reads "0" when its config check passes.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sec_id_has_changed", "0");
        editor.putString("Event", "");
        editor.putString("BPAccount", "");
        editor.putString("OperatorID", "");
        editor.putString("eventTime", "");
        editor.putInt("eventStatus", 2);
        editor.commit();
    }

    /**
     * 缓存设备外围字段(风险加密) ---- 已废弃
     *
     * @param context
     * @param encryptedIds
     * @return
     */
    @Deprecated
    public static boolean updateEncryptedIdsDataCache(Context context, String encryptedIds) {
        // Empty input returns false and keeps any earlier cached value.
        if (TextUtils.isEmpty(encryptedIds))
            return false;
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("", encryptedIds);
        return editor.commit();
    }

    public static boolean update_sec_id_has_changed(Context context, String sec_id_has_changed) {
        // An empty flag returns false without writing; any non-empty string is stored as given.
        if (TextUtils.isEmpty(sec_id_has_changed)) return false;
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sec_id_has_changed", sec_id_has_changed);
        return editor.commit();
    }

    /**
     * 获取设备外围字段(风险加密)
     *
     * @param context
     * @return
     */
    @Deprecated
    public static String getEncryptedIdsDataCache(Context context) {
        // An absent value gives "", never null.
        String encry_data = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
        if (!TextUtils.isEmpty(encry_data))
            return encry_data;
        else
            return "";
    }

    /**
     * 更新风控api 全量画像
     *
     * @param context
     * @return
     */
    public static synchronized String updateRiskAllDFPCache(Context context) {
        // Static synchronized, so this and updateRiskPartDFPCache share the class lock, and
        // concurrent refreshes run one at a time.
        if (context == null)
            return null;
        // Path.getIDs is called before BPCollection.init and collection, in the same order as in
        // the partial variant.
        Path.getIDs(context);
        BPCollection.init(context);
        BPCollection.collectDeviceFingerprint("ALL");
        // Selects all collected fields; the false flag differs from the Sec builders below, which
        // pass true.
        String dfp = FieldDic.getDeviceFingerprint(context, "ALL", false);
        CommonUtil.i(TAG, dfp + "");
        // The fingerprint is encrypted by AdaptiveCryptoOper.encryptRisk and then passed through
        // Compresstion, which returns its argument unchanged.
        String encry_data = CommonUtil.Compresstion(AdaptiveCryptoOper.encryptRisk(context, dfp));
        // An empty encryption result returns null before anything is written, so the previously
        // cached value survives.
        if (TextUtils.isEmpty(encry_data))
            return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RISK_DFP_All", encry_data);
        editor.commit();
        CommonUtil.i(TAG, "now(update Risk All DFP Cache):" + new Date(System.currentTimeMillis()).toLocaleString());
        return encry_data;
    }

    /**
     * 更新风控api 部分画像
     *
     * @param context
     * @return
     */
    public static synchronized String updateRiskPartDFPCache(Context context) {
        if (context == null)
            return null;
        Path.getIDs(context);
        BPCollection.init(context);
        BPCollection.collectDeviceFingerprint("ALL");
        // Collection still runs with "ALL"; only the field selection passed to FieldDic comes from
        // Config.getRiskKeyConfig.
        String dfp = FieldDic.getDeviceFingerprint(context, Config.getRiskKeyConfig(), false);
        CommonUtil.i(TAG, dfp + "");
        String encry_data = CommonUtil.Compresstion(AdaptiveCryptoOper.encryptRisk(context, dfp));
        if (TextUtils.isEmpty(encry_data))
            return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("RISK_DFP_PART", encry_data);
        editor.commit();
        CommonUtil.i(TAG, "now(update Risk Part DFP Cache):" + new Date(System.currentTimeMillis()).toLocaleString());
        return encry_data;
    }

    /**
     * 获取风控api全量画像
     *
     * @param context
     * @return
     */
    public static String getRiskAllDFPCache(final Context context, ExecutorService executor) {
        if (context == null)
            return null;
        // The synchronous path uses the application context, but the background task below
        // captures the caller's context.
        Context appcontext = context.getApplicationContext();
        String encry_data = appcontext.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE).getString("RISK_DFP_All", "");
        // When the cache is empty, the profile is built on the calling thread, wrapped between
        // BPCollection.skipAsynData and BPCollection.waitAsynData in that order.
        if (TextUtils.isEmpty(encry_data)) {
            //缓存为空时同步生成
            BPCollection.skipAsynData();
            encry_data = updateRiskAllDFPCache(appcontext);
            BPCollection.waitAsynData();
        } else if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateRiskAllDFPCache(context);
                    } catch (Exception e) {
                        // The exception is swallowed so the executor's worker thread is not ended
                        // by a failed refresh.
                        CommonUtil.printException(e);
                    }
                }
            });
        }
        return encry_data;
    }

    /**
     * 获取风控api部分画像
     *
     * @param context
     * @return
     */
    public static String getRiskPartDFPCache(final Context context, ExecutorService executor) {
        if (context == null)
            return null;
        Context appcontext = context.getApplicationContext();
        String encry_data = appcontext.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE).getString("RISK_DFP_PART", "");
        // Same flow as the full getter: a synchronous build when the cache is empty, and a
        // background refresh otherwise.
        if (TextUtils.isEmpty(encry_data)) {
            //缓存为空时同步生成
            BPCollection.skipAsynData();
            encry_data = updateRiskPartDFPCache(appcontext);
            BPCollection.waitAsynData();
        } else if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateRiskPartDFPCache(context);
                    } catch (Exception e) {
                        CommonUtil.printException(e);
                    }
                }
            });
        }
        return encry_data;
    }

    /**
     * base64编码
     *
     * @param strIn
     * @return
     */
    private static String encryptBase64(String strIn) {
        if (strIn != null) {
            try {
                // Base64.DEFAULT inserts line breaks into long output and ends it with a newline;
                // the decoder below accepts them. Null input gives "".
                return new String(Base64.encode(strIn.getBytes("utf-8"), Base64.DEFAULT), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * base64解码
     *
     * @param base64
     * @return
     */
    private static String decryptBase64(String base64) {
        if (base64 != null) {
            try {
                // Null gives ""; input that is not Base64 makes Base64.decode throw
                // IllegalArgumentException, which is not caught here.
                return new String(Base64.decode(base64, Base64.DEFAULT), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 保存Sec域JNI主要初始化状态
     *
     * @param status
     * @param context
     */
    public static void setJniInitializStatus(boolean status, Context context) {
        if (context == null) return;
        // Falls back to the given context when getApplicationContext returns null.
        Context mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("JNIINITIALIZSTATUS", status);
        editor.commit();
    }

    /**
     * 获取Sec域JNI主要初始化状态
     *
     * @param context
     * @return
     */
    public static boolean getJniInitializStatus(Context context) {
        if (context == null) return false;
        Context mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return mcontext.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("JNIINITIALIZSTATUS", false);
    }

    /**
     * 保存版本信息
     *
     * @param status
     * @param context
     */
    public static void setSDKversion(String status, Context context) {
        if (context == null) return;
        Context mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("", status);
        editor.commit();
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    public static String getSDKversion(Context context) {
        if (context == null) return "";
        Context mcontext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return mcontext.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
    }

    /**
     * 以base64编码保存URL地址
     *
     * @param context
     * @param url1    url地址1
     * @param url2    url地址2
     */
    public static void saveURLconfig(Context context, String url1, String url2) {
        if (context == null) return;
        // Unlike the setters above, this calls getApplicationContext directly, with no fallback to
        // the given context.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Each URL is stored Base64-encoded and only when non-empty, so an empty argument keeps
        // the URL saved earlier.
        if (!TextUtils.isEmpty(url1))
            editor.putString("", encryptBase64(url1));
        if (!TextUtils.isEmpty(url2))
            editor.putString("", encryptBase64(url2));
        editor.commit();
    }

    /**
     * 获取URL地址1
     *
     * @param context
     * @return
     */
    public static String getURL1(Context context) {
        if (context == null) return null;
        String url = context.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
        // A null context gives null, while a missing stored value gives ""; a stored value is
        // Base64-decoded back to the plain URL.
        return !TextUtils.isEmpty(url) ? decryptBase64(url) : "";
    }

    /**
     * 获取URL地址2
     *
     * @param context
     * @return
     */
    public static String getURL2(Context context) {
        if (context == null) return null;
        String url = context.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE).getString("", "");
        return !TextUtils.isEmpty(url) ? decryptBase64(url) : "";
    }

    /**
     * 获取Sec域全量画像
     * @param context
     * @return
     */
    public static String getSecAllDFP(Context context) {
        // Unlike the risk builders, this skips Path.getIDs and encryption and returns the
        // fingerprint text itself on every call, with no caching.
        if (context == null) return null;
        Context c = context.getApplicationContext();
        BPCollection.init(c);
        BPCollection.collectDeviceFingerprint("ALL");
        String dfp = FieldDic.getDeviceFingerprint(c,"ALL", true);
        CommonUtil.i(TAG, dfp + "");
        return CommonUtil.Compresstion(dfp);
    }

    /**
     * 获取Sec域部分画像
     *
     * @param context
     * @return
     */
    public static String getSecPartDFP(Context context) {
        if (context == null) return null;
        Context c = context.getApplicationContext();
        BPCollection.init(c);
        BPCollection.collectDeviceFingerprint("ALL");
        // The field selection is the fixed string "62,67" instead of "ALL"; collection itself
        // still covers "ALL".
        String dfp_part = FieldDic.getDeviceFingerprint(c,"62,67", true);
        CommonUtil.i(TAG,  "getSecPartDFP Sec部分DFP_part = " + dfp_part);
        return CommonUtil.Compresstion(dfp_part);
    }

    public static void printException(Throwable e) {
        // A null throwable is ignored; otherwise it is logged only while debug() is true.
        if (e == null) return;
        if (CommonUtil.debug()) {
            Log.i(TAG, "Exception : ", e);
        }
    }

    public static void i(String TAG, String msg) {
        if (!CommonUtil.debug()) return;
        // Each line is prefixed with the process id, which separates output from different
        // processes of one app.
        Log.i(TAG, android.os.Process.myPid() + " | " + msg);
    }

    /**
     * 一段时间内只输出一次log
     * 发生时间在该key上一次输出log后的interval毫秒后的时候输出
     *
     * @param key
     * @param interval 单位毫秒
     */
    public static void iTimeFit(String key, long interval, String TAG, String msg) {
        if (!CommonUtil.debug())
            return;
        long t = System.currentTimeMillis();
        // A key never logged counts as last logged at 0, so its first message always prints. With
        // an interval of 1000, a call 500 ms later is dropped and one 1000 ms later prints.
        if (t - (lastLogTime.get(key) == null ? 0 : lastLogTime.get(key)) >= interval) {
            CommonUtil.i(TAG, msg);
            // The time is recorded only when a message is printed, so dropped calls do not push
            // the window forward.
            lastLogTime.put(key, t);
        }
    }

    public static void TEST_SHOW_TOAST(String text) {
        if (!CommonUtil.debug())
            return;
        try {
            // Looks up a test application class by name and calls its static testToast(String) by
            // reflection; when the class or method is absent, the exception is only logged.
            Class.forName("com.galtaria.test.myapplication.App").getMethod("testToast", String.class).invoke(null, text);
        } catch (Exception e) {
            CommonUtil.i("", e.toString());
        }
    }

    public static void toast(Context c, String s) {
        // Toast.makeText needs a thread with a Looper, so callers normally run this on the main
        // thread.
        Toast.makeText(c, s, Toast.LENGTH_LONG).show();
    }

    public static String checkValue(String s) {
        // Turns null into "" and returns any other string unchanged.
        if (TextUtils.isEmpty(s)) s = "";
        return s;
    }

    /**
     * 读取build.prop并写入外部存储的BuildPropInfo.txt
     *
     * @param activity
     */
    public static void getBuildPropInfo(Activity activity) {
        String FILEPATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        String NAME = "BuildPropInfo.txt";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions returns without waiting for the user's answer, so the code below
            // runs whether or not the permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
        FileInputStream fs = null;
        try {
            Properties pro = new Properties();
            File file = new File(Environment.getRootDirectory(), "build.prop");
            fs = new FileInputStream(file);
            // Properties.load parses the key=value lines of build.prop from the system root
            // directory.
            pro.load(fs);
            String build = "";
            for (Iterator it = pro.keySet().iterator(); it.hasNext(); ) {
                String property = (String) it.next();
                // Each property becomes a block of a "KEY = name" line and a "VALUE = value" line,
                // each block preceded and followed by a newline.
                build = build + "\nKEY = " + property + "\nVALUE = " + pro.getProperty(property) + "\n";
            }
            File toFile = new File(FILEPATH, NAME);
            if (toFile.exists()) {
                // Any earlier output file is deleted first, so the new text fully replaces it.
                toFile.delete();
            }
            FileOutputStream writer = new FileOutputStream(toFile);
            try {
                writer.write(build.getBytes(Charset.forName("UTF-8")));
            } finally {
                // The inner finally closes the writer even if the write fails; the input stream is
                // closed by the outer finally.
                writer.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String toJsonFriendlyValue(String value) {
        // The pattern matches one backslash and the replacement writes two, so a\b becomes a\\b.
        // Quotes are left as they are, and a null value throws.
        return value.replaceAll("\\\\", "\\\\\\\\");
    }

    /**
     * True only when the context is non-null and all three strings are non-empty.
     */
    public static boolean checkJniInitParams(Context context, String fixedCode, String encryptedIds, String url1) {
        if (context == null) return false;
        if (TextUtils.isEmpty(fixedCode)) return false;
        if (TextUtils.isEmpty(encryptedIds)) return false;
        if (TextUtils.isEmpty(url1)) return false;
        return true;
    }

    public static int countInnerStr(String src, String str) {
        // str is compiled as a regular expression, not as literal text, and matches are counted
        // without overlap: countInnerStr("aaaa", "aa") returns 2.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(src);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }

    /**
     * 输出tag，当前pid ,当前tid
     *
     * @param TAG
     * @param msg
     */
    public static void pid_tid(String TAG, String msg) {
        if (!CommonUtil.debug())
            return;
        Log.i(TAG, ("" + msg) + "  Pid = " + android.os.Process.myPid() + ("" + Thread.currentThread().getId()));
    }

    /**
     * 根据种子生成0 -- maxLength-1 的一个排列
     *
     * @param seed
     * @param maxLength
     * @return
     */
    public static int[] getConfig(String seed, int maxLength) {
        // The seed is read as decimal digits three at a time, starting at each position in turn
        // and wrapping around its end; each value modulo the number of remaining candidates picks
        // the next element.
        int seedLength = seed.length();
        int[] config = new int[maxLength];
        List<Integer> b = new ArrayList<>();
        for (int i = 0; i < maxLength; i++) {
            b.add(i);
        }
        int x = 0;
        int ii = b.size();
        for (; ii > 0; ii--) {
            int index = 0;
            int pos = x % seedLength;
            // Near the end the three digits wrap to the start. For seed "12345" and maxLength 5,
            // the picks are 123%5→3, 234%4→2, 345%3→0, "451"%2→4, and "512"%1→1, giving
            // [3,2,0,4,1].
            if (seed.length() == pos + 2) {
                index = Integer.valueOf((seed.substring(seedLength - 2, seedLength) + seed.substring(0, 1))) % ii;
            } else if (seed.length() == pos + 1) {
                index = Integer.valueOf((seed.substring(seedLength - 1, seedLength)) + seed.substring(0, 2)) % ii;
            } else {
                index = Integer.valueOf(seed.substring(pos, pos + 3)) % ii;
            }
            int select = b.get(index);
            config[x] = select;
            // The cast to Integer makes remove delete by value; remove(int) would delete by
            // position and could drop the wrong candidate.
            b.remove((Integer) select);
            x++;
        }
        return config;
    }

    private static final char[] base8Chars = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7'
    };

    public static String base8Encode(String input, char padding) {
        char[] chars = input.toCharArray();
        String binaryBuffer = "";
        for (int i = 0; i < chars.length; i++) {
            // Each char is padded to eight binary digits, which assumes code units up to 0xFF;
            // larger ones give longer bit strings.
            String theCharBits = Integer.toBinaryString(chars[i]);
            for (int i2 = theCharBits.length(); i2 < 8; i2++) {
                theCharBits = "0" + theCharBits;
            }
            binaryBuffer = binaryBuffer + theCharBits;
        }
        String tail = "";
        // The bit count is padded with zeros to a multiple of three, and one padding char is added
        // per zero bit. For "A": 01000001 has 8 bits, one "0" is added, giving 010 000 010, which
        // is "202" followed by one padding char.
        if (binaryBuffer.length() % 3 == 2) {
            binaryBuffer += "0";
            tail += (padding);
        } else if (binaryBuffer.length() % 3 == 1) {
            binaryBuffer += "00";
            tail += padding;
            tail += padding;
        }
        int sixSize = binaryBuffer.length();
        String res = "";
        // Each three-bit group becomes one octal digit.
        for (int i = 0; i <= sixSize - 3; i += 3) {
            String threeBits = binaryBuffer.substring(i, i + 3);
            int s = Integer.parseInt(threeBits, 2);
            char c = base8Chars[s];
            res += c;
        }
        res += tail;
        return res;
    }

    public static String base8Decode(String input, char padding) {
        // Null or empty input gives null rather than "".
        if (null == input || input.isEmpty()) return null;

        char[] chars = null;
        char[] inputChars = input.toCharArray();
        int tailLength = 0;
        // Counts trailing padding chars, which is also the number of zero bits the encoder
        // appended.
        for (int j = inputChars.length - 1; j >= 0 && padding == inputChars[j]; j--) {
            tailLength++;
        }
        chars = input.substring(0, inputChars.length - tailLength).toCharArray();
        String binaryBuffer = "";
        for (int i = 0; i < chars.length; i++) {
            // char2Binary maps any char other than 0 to 7 to "", so such chars are dropped
            // silently and usually make the length check below fail.
            binaryBuffer += char2Binary(chars[i]);
        }
        // Removes the zero bits added during encoding; for "202=" this cuts 010000010 back to
        // 01000001.
        binaryBuffer = binaryBuffer.substring(0, binaryBuffer.length() - tailLength);
        // Input whose remaining bits do not split into whole bytes yields null.
        if (binaryBuffer.length() % 8 != 0) return null;
        String res = "";
        for (int i = 0; i <= binaryBuffer.length() - 8; i += 8) {
            res += binary2Char(binaryBuffer.substring(i, i + 8));
        }
        return res;
    }

    private static String char2Binary(char c) {
        switch (c) {
            case '0':
                return "000";
            case '1':
                return "001";
            case '2':
                return "010";
            case '3':
                return "011";
            case '4':
                return "100";
            case '5':
                return "101";
            case '6':
                return "110";
            case '7':
                return "111";
            default:
                return "";
        }
    }

    /**
     * Reads the string as an unsigned binary number with the most significant bit first, so
     * "01000001" gives 65, which is 'A'.
     */
    private static char binary2Char(String binaryString) {
        char[] binary = binaryString.toCharArray();
        int value = 0;
        int[] b = new int[binary.length];
        for (int i = 0; i < binary.length; i++) {
            b[i] = binary[i] - '0';
        }
        for (int i = 0; i < b.length; i++) {
            value += (b[b.length - 1 - i] << i);
        }
        return (char) value;
    }

    public static String Compresstion(String u) {
        return u;
    }

    public static int[] getRandomIndex(int x) {
        List<Integer> integerList = new ArrayList<Integer>();
        for (int i = 0; i <= x - 1; i++) {
            integerList.add(i);
        }
        // Collections.shuffle uses its own random source, so each call gives an independent
        // permutation of 0 to x-1. x = 0 gives an empty array, and a negative x throws when the
        // array is created.
        Collections.shuffle(integerList);
        int[] ints = new int[x];
        for (int i = 0; i <= integerList.size() - 1; i++) {
            int y = integerList.get(i);
            ints[i] = y;
        }
        return ints;
    }
}
