/*
 * Exposes a ContentProvider whose only working entry point is call(), which parses the method
 * string as an integer command code and dispatches on it with a switch. Read commands put a string
 * under the "result" key. That string comes from SharedPreferences caches, from the "uuid" or
 * "vaid" field of decrypted JSON read via Path, or from WeakID. Write commands set the JNI init
 * status or the risk key config. Every branch uses the application context stored by onCreate. Any
 * exception, including a non-numeric method, returns null, while an unmatched code returns an
 * empty Bundle.
 */
package com.of.dfp.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.collection.BPCollection;
import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.Config;
import com.of.dfp.util.Constant;
import com.of.dfp.uuid2.WeakID;
import com.of.dfp.uuid2.path.Path;

import java.util.Date;

import org.json.JSONObject;

/**
 * 主进程调用provider
 */
public class RemoteContentProvider extends ContentProvider {

    // 主进程dfp全量缓存
    public static final int RISK_DFP_ALL = 0;
    // 主进程dfp部分缓存
    public static final int RISK_DFP_PART = 1;
    // 初始化主进程缓存数据
    public static final int RISK_INIT_DFP_SP_CACHE = 2;
    // 设置jni 初始化状态
    public static final int JNI_INIT_SET_TRUE = 3;

    /**
     * Counterpart of code 3: call() passes false instead of true to
     * CommonUtil.setJniInitializStatus.
     */
    public static final int JNI_INIT_SET_FALSE = 4;

    /**
     * call() reads the "RISK_KEY_CONFIG" string from the extras Bundle and hands it to
     * Config.setRiskKeyConfig.
     */
    public static final int SET_RISK_KEY_CONFIG = 5;

    /**
     * Answered with the "uuid" field of the decrypted Path data, or "" when Path holds nothing.
     */
    public static final int QUERY_UUID = 6;

    /**
     * Answered from the "BPAccount" entry of the DFP_v2 preferences file.
     */
    public static final int QUERY_ACCOUNT = 7;

    /**
     * Answered directly with WeakID.get for the application context.
     */
    public static final int QUERY_WEAKID = 8;

    /**
     * Reads the same decrypted Path data as QUERY_UUID, but takes the "vaid" field.
     */
    public static final int QUERY_VAID = 9;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Set once in onCreate and passed to every helper and utility that call() invokes.
     */
    private Context appCtx;


    @Override
    public boolean onCreate() {
        CommonUtil.pid_tid("RemoteContentProvider", "RemoteContentProvider ");
        Context context = getContext();
        // Falls back to the provider's own context when no application context is available.
        appCtx = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            CommonUtil.i("LOG_REMOTE_C_P", "call " + new Date().toLocaleString());

            Bundle bundle = new Bundle();
            // The method name must be a decimal integer, for example "6" selects QUERY_UUID. A
            // value such as "abc" throws NumberFormatException, which the catch turns into a null
            // return.
            int type = Integer.parseInt(method);

            // Codes 0 to 9 each have a case. Any other number falls through and returns the empty
            // bundle.
            switch (type) {
                case RISK_DFP_ALL:
                    bundle.putString("result", getRiskDFPAllCache(appCtx));
                    break;
                case RISK_DFP_PART:
                    bundle.putString("result", getRiskDFPPartCache(appCtx));
                    break;
                case RISK_INIT_DFP_SP_CACHE:
                    // Both caches are read before either is rebuilt, so each one is refilled
                    // independently and only when it is currently empty.
                    String allCache = getRiskDFPAllCache(appCtx);
                    String partCache = getRiskDFPPartCache(appCtx);
                    if (TextUtils.isEmpty(allCache)) {
                        long start = System.currentTimeMillis();
                        // The update runs between skipAsynData and waitAsynData, in that order,
                        // and its elapsed time is logged under "dfp_time".
                        BPCollection.skipAsynData();
                        CommonUtil.updateRiskAllDFPCache(appCtx);
                        BPCollection.waitAsynData();
                        CommonUtil.i("dfp_time", "init_risk_all_cache 耗时 = " + (System.currentTimeMillis() - start) + "ms");
                    }
                    if (TextUtils.isEmpty(partCache)) {
                        long start = System.currentTimeMillis();
                        BPCollection.skipAsynData();
                        CommonUtil.updateRiskPartDFPCache(appCtx);
                        BPCollection.waitAsynData();
                        CommonUtil.i("dfp_time", "init_risk_part_cache 耗时 = " + (System.currentTimeMillis() - start) + "ms");
                    }
                    break;
                case JNI_INIT_SET_TRUE:
                    CommonUtil.setJniInitializStatus(true, appCtx);
                    break;
                case JNI_INIT_SET_FALSE:
                    CommonUtil.setJniInitializStatus(false, appCtx);
                    break;
                case SET_RISK_KEY_CONFIG:
                    // With no extras, or an empty value, the stored config is left unchanged, so
                    // Config.getRiskKeyConfig keeps returning the previous or default list.
                    if(extras!= null){
                        String risk_key_config = extras.getString("RISK_KEY_CONFIG");
                        if(!TextUtils.isEmpty(risk_key_config)){
                            Config.setRiskKeyConfig(risk_key_config);
                        }
                    }
                    break;
                case QUERY_UUID:
                    // All cases share one switch scope, which is why the VAID branch names its own
                    // timer start_vaid.
                    long start = System.currentTimeMillis();
                    String local_encrypt_data = Path.getData(appCtx);
                    String local_decrypt_data = "";
                    String localUuid = "";
                    // Empty stored data yields "". Otherwise optString returns "" for a missing
                    // key, and malformed decrypted text throws JSONException, which makes call()
                    // return null.
                    if(!TextUtils.isEmpty(local_encrypt_data)){
                        local_decrypt_data = AdaptiveCryptoOper.decryptData(appCtx, local_encrypt_data);
                        localUuid = new JSONObject(local_decrypt_data).optString("uuid");
                    }
                    bundle.putString("result", localUuid);
                    CommonUtil.i("jinx", "主进程DFP_Api 阻塞同步查询uuid 耗时： " + (System.currentTimeMillis() - start) + " ms");
                    break;
                case QUERY_VAID:
                    long start_vaid = System.currentTimeMillis();
                    String local_encrypt_vaid_data = Path.getData(appCtx);
                    String local_decrypt_vaid_data  = "";
                    String vaid = "";
                    if(!TextUtils.isEmpty(local_encrypt_vaid_data)){
                        local_decrypt_vaid_data = AdaptiveCryptoOper.decryptData(appCtx, local_encrypt_vaid_data);
                        vaid = new JSONObject(local_decrypt_vaid_data).optString("vaid");
                    }
                    bundle.putString("result", vaid);
                    CommonUtil.i("jinx", "主进程DFP_Api 阻塞同步查询vaid 耗时： " + (System.currentTimeMillis() - start_vaid) + " ms");
                    break;
                case QUERY_ACCOUNT:
                    bundle.putString("result", getBPAccount(appCtx));
                    break;
                case QUERY_WEAKID:
                    bundle.putString("result", WeakID.get(appCtx));
                    break;
            }
            return bundle;
        } catch (Exception e) {
            // On failure the caller gets null rather than a partly filled bundle.
            CommonUtil.printException(e);
            return null;
        }
    }

    /**
     * Both cache getters read the RISK_DFP file under different keys and default to "". The
     * TextUtils.isEmpty checks in call() rely on that "" default to detect a cache that was never
     * filled.
     */
    private String getRiskDFPAllCache(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE);
        return sp.getString("RISK_DFP_All", "");
    }

    private String getRiskDFPPartCache(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(Constant.SP.RISK_DFP_SP_FILE, Context.MODE_PRIVATE);
        return sp.getString("RISK_DFP_PART", "");
    }

    private String getBPAccount(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(Constant.SP.DFP_SP_FILE, Context.MODE_PRIVATE);
        return sp.getString("BPAccount", "");
    }

    /**
     * Stub; the Uri-based CRUD methods return null or 0 and do nothing, so all work goes through
     * call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
