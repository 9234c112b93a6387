/*
 * Runs a background device-fingerprint collector and exposes it to clients through a bound IRemote
 * binder. onCreate stores the application context in a static field, builds a single-thread pool
 * and starts a Worker thread. Every five minutes, while the screen is unlocked and the app is in
 * the foreground, the Worker collects the full fingerprint, compresses it and sends it through
 * AdaptiveCryptoOper.encryptSend. Binder commands (start, stop, set ID, one-off send) are queued
 * on the pool, so they run one at a time in arrival order while the Worker runs alongside them.
 * Both threads share the static volatile flags canGatherState and canSendToSecState, the retry
 * counter, the fixed code and the persisted JNI init status, and the error codes returned by init
 * and encryptSend switch those flags on or off.
 */
package com.of.dfp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.IRemote;
import com.of.dfp.collection.BPCollection;
import com.of.dfp.collection.FieldDic;
import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.Config;
import com.of.dfp.util.ErrorCode;
import com.of.dfp.uuid2.Common;
import com.of.dfp.uuid2.Generator;
import com.of.dfp.uuid2.path.Path;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DFPService extends Service {

    private static final String TAG = "DFPService";
    /**
     * Instance flag read by the Worker loop on each pass; setting it true ends the loop within
     * about 500 ms.
     */
    private volatile boolean stopState = false;
    /**
     * Gates periodic collection; set from the persisted init status in onBind and by the init and
     * stop responses.
     */
    private static volatile boolean canGatherState = false;

    /**
     * Single-thread executor, so binder-requested work runs serially; it is replaced on each
     * onCreate.
     */
    private ExecutorService pool;
    /**
     * Code passed by the last start, stop or set-ID call; the Worker reuses it when it must re-run
     * init.
     */
    private static String mFixedCode = "";
    /**
     * Gates the encrypted send inside the periodic cycle; cleared by the DEGRADE_SERVICE_2 code.
     */
    private static volatile boolean canSendToSecState = false;
    /**
     * Re-inits still allowed after SECRET_KEY_INVALID; it is 0 until secDFPStart sets it to 2, and
     * any other send result resets it to 2.
     */
    private static volatile int KeyExpiredRetryCount;
    /**
     * Set only when init answers AUTH_FAILED; while it is true, the start, stop, set-ID and query
     * calls return early.
     */
    private static volatile boolean mInitAuthFailed = false;
    /**
     * Static so the static helpers below can use it; set in onCreate.
     */
    private static Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        CommonUtil.i(TAG, "DFPService onBind");
        // appContext is normally already set here, because Android calls onCreate before onBind.
        if (appContext != null) {
            //默认启动，连接上service 才初始化
            if (CommonUtil.getJniInitializStatus(appContext)) {
                // Both flags mirror the persisted init status on every bind, so a rebind after a
                // successful init resumes collection without a new start call.
                canGatherState = true;
                canSendToSecState = true;
            } else {
                canGatherState = false;
                canSendToSecState = false;
            }
        }
        return new RemoteImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtil.i(TAG, "DFPService onCreate [ stopState = " + stopState + " ]");
        // Falls back to the service itself when no application context is available.
        if (getApplicationContext() == null) {
            appContext = this;
        } else {
            appContext = getApplicationContext();
        }
        BPCollection.init(appContext);
        // Shuts down any leftover pool before replacing it, so queued work from an earlier
        // creation does not run.
        if (pool != null) {
            if (!pool.isShutdown()) {
                pool.shutdownNow();
            }
        }
        pool = Executors.newSingleThreadExecutor();
        stopState = false;
        // The Worker is a plain thread, not a pool task, so pool.shutdownNow does not stop it;
        // only stopState does.
        new Thread(new Worker()).start();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtil.i(TAG, "DFPService onStartCommand");
        // START_NOT_STICKY tells the system not to recreate the service after it is killed; the
        // service is driven through binding.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the pool is shut down, so the Worker exits on its next check even while pool
        // tasks are being interrupted.
        stopState = true;
        if (pool != null) {
            // shutdownNow interrupts the running pool task and drops any queued binder requests.
            pool.shutdownNow();
        }
        CommonUtil.i(TAG, "DFPService onDestroy [ stopState = " + stopState + " ]");
        CommonUtil.i(TAG, "DFPService onDestroy [ " + (pool == null ? "pool = null" : "pool.isTerminated = " + pool.isTerminated() + " ]"));
    }

    /**
     * Polling loop that performs the five-minute collect-and-send cycle and reacts to the server's
     * error codes.
     */
    class Worker implements Runnable {

        @Override
        public void run() {

            int logInterval = 2000;
            long dfpCollectInterval = 5 * 60 * 1000;
            // Starting at minus one interval makes the first check pass at once: with
            // elapsedRealtime at 1000, 1000 >= -300000 + 300000, so the first cycle runs about
            // half a second after start.
            long secTime = -dfpCollectInterval;

            CommonUtil.i(TAG, " Loop Will Start ");
            while (true) {

                // iTimeFit limits this log to once per logInterval ms; the value shown is the
                // number of seconds left until the next cycle.
                CommonUtil.iTimeFit("loopExe", logInterval, TAG, "[ loop execute  剩" + ((secTime + dfpCollectInterval) - SystemClock.elapsedRealtime()) / 1000 + "s    Pid = " + android.os.Process.myPid() + "  " + Thread.currentThread().getName() + "  " + new Date(System.currentTimeMillis()).toLocaleString() + " ]");

                if (stopState) {
                    CommonUtil.i(TAG, "[ loop thread END " + Thread.currentThread().getName() + " time:" + new Date(System.currentTimeMillis()).toLocaleString() + " ]");
                    break;
                }

                try {
                    // Sleeping before each check makes the loop poll roughly twice a second.
                    Thread.sleep(500);

                    long curTime = SystemClock.elapsedRealtime();
                    boolean isScreenLock = BPCollection.isScreenLock(appContext);
                    boolean isRunningInBackground = BPCollection.isRunningInBackground(appContext);
                    CommonUtil.iTimeFit("gather", logInterval, TAG, "IS_GATHER_STATE : isScreenLock = " + isScreenLock + " ,isRunningInBackground = " + isRunningInBackground + " ,canGatherState = " + canGatherState + " ,canSendToSecState = " + canSendToSecState);

                    // All four conditions must hold; if any fails, secTime is not advanced, so the
                    // cycle runs on the first pass after the device is unlocked and in the
                    // foreground again.
                    if (curTime >= secTime + dfpCollectInterval && !isScreenLock && !isRunningInBackground && canGatherState) {
                        // The try/finally records curTime as the last attempt even when collection
                        // or a send throws, so a failure is retried only after another five
                        // minutes.
                        try {
                            BPCollection.collectDeviceFingerprint("ALL");
                            // Marks this fingerprint as a heartbeat; reset sends "0" for
                            // user-triggered sends.
                            FieldDic.put_isHBeat("1");
                            String dfpStr = FieldDic.getDeviceFingerprint(appContext, "ALL", false);
                            CommonUtil.i(TAG, "5min周期任务 ，DFP = " + dfpStr);

                            // Re-read on each cycle; sending needs both this persisted status and
                            // canSendToSecState.
                            boolean canSend = CommonUtil.getJniInitializStatus(appContext);//是发送状态标识
                            String respInitStr = "";
                            //sec send
                            if (canSendToSecState && canSend) {

                                dfpStr = CommonUtil.Compresstion(dfpStr);
                                CommonUtil.i(TAG, "准备加密发送 DFP =" + dfpStr);

                                String URL2 = Config.jniUrl2();

                                // The result is a JSON string whose errorCode decides which of the
                                // recovery steps below run.
                                String encryptJson = AdaptiveCryptoOper.encryptSend(appContext, dfpStr, Path.secGetEncryptIdsData(appContext), URL2, appContext.getPackageName());
                                CommonUtil.i(TAG, "encryptSend JSON = " + encryptJson);
                                JSONObject encryptJsonObj = new JSONObject(encryptJson);
                                String errorCode = encryptJsonObj.optString("errorCode");

                                String[] ids = Path.getIDs(appContext);
                                String cacheSecId = ids[0];
                                String clientSecId = ids[1];
                                String jniEncryptUuid = Path.secGetEncryptIdsData(appContext);
                                String URL1 = Config.jniUrl1();
                                // Key-expiry recovery. Trace with the counter at 2: the first
                                // SECRET_KEY_INVALID re-inits and drops it to 1; a second one in a
                                // row re-inits and drops it to 0, and the check after this block
                                // then turns gathering off. If checkJniInitParams fails, no retry
                                // is used up.
                                if (ErrorCode.Jni.SECRET_KEY_INVALID.equals(errorCode) && KeyExpiredRetryCount > 0) {
                                    //密钥过期
                                    boolean canInvokeInit = CommonUtil.checkJniInitParams(appContext, mFixedCode, jniEncryptUuid, URL1);
                                    if (canInvokeInit) {
                                        CommonUtil.i(TAG, "密钥过期 准备重新初始化");
                                        KeyExpiredRetryCount--;//重新初始化一般只有一次

                                        // The response may carry a new uuid and new data to store,
                                        // handled below.
                                        respInitStr = AdaptiveCryptoOper.init(appContext, mFixedCode, jniEncryptUuid, URL1, appContext.getPackageName(), Generator.get(appContext));
                                        CommonUtil.i(TAG, "重新初始化 reInitJson  = " + respInitStr);

                                        JSONObject respInitJsonObj = new JSONObject(respInitStr);
                                        String respInitStrErrorCode = respInitJsonObj.optString("errorCode");
                                        String uuid = respInitJsonObj.optString("uuid");//for sec_uuid
                                        String data = respInitJsonObj.optString("data");
                                        // getInt throws JSONException when override is absent; the
                                        // outer catch logs it and the rest of this cycle is
                                        // skipped.
                                        int override = respInitJsonObj.getInt("override");//0不覆写  1覆写
                                        if (!TextUtils.isEmpty(uuid)) {
                                            FieldDic.put_sec_uuid(uuid);
                                        }
                                        if (override == 1) {
                                            // Saving the returned data changes what
                                            // Path.secGetEncryptIdsData returns, which is why the
                                            // resend below reads it again.
                                            Path.save(appContext, data);
                                        }
                                        if (ErrorCode.Jni.SUCCESS.equals(respInitStrErrorCode)) {
                                            // Calls BPCollection.init again, as onCreate does,
                                            // before the flags are turned back on.
                                            BPCollection.init(appContext);

                                            canGatherState = true;
                                            canSendToSecState = true;
                                            CommonUtil.setJniInitializStatus(true, appContext);

                                            //建议如果项目中重新初身话了，那立马启动一个发送
                                            String nowJniEncryptUuid = Path.secGetEncryptIdsData(appContext);
                                            // Immediate second send with the refreshed id data and
                                            // the already-compressed fingerprint; its result is
                                            // not inspected.
                                            AdaptiveCryptoOper.encryptSend(appContext, dfpStr, nowJniEncryptUuid, URL2, appContext.getPackageName());

                                        } else {
                                            // A persisted false blocks sending on later cycles and
                                            // makes the next bind clear both flags.
                                            CommonUtil.setJniInitializStatus(false, appContext);
                                        }

                                        if (ErrorCode.Jni.DEGRADE_SERVICE_2.equals(respInitStrErrorCode)) {
                                            canSendToSecState = false;
                                        }
                                        if (ErrorCode.Jni.DEGRADE_SERVICE_1.equals(respInitStrErrorCode)) {
                                            canGatherState = false;
                                        }
                                        CommonUtil.i(TAG, "重新初始化 reInitJson  = " + respInitStr);
                                    }
                                }
                                // Runs after the block above, so it also fires in the same cycle
                                // whose re-init used the last retry.
                                if (ErrorCode.Jni.SECRET_KEY_INVALID.equals(errorCode) && KeyExpiredRetryCount <= 0) {//密钥过期，不在重试
                                    canGatherState = false;//采集任务不在进行
                                }

                                // Any other result, including success, restores the full two
                                // retries.
                                if (!ErrorCode.Jni.SECRET_KEY_INVALID.equals(errorCode)) {//不是密钥过期就重置重试次数
                                    KeyExpiredRetryCount = 2;
                                }
                                if (ErrorCode.Jni.DEGRADE_SERVICE_2.equals(errorCode)) {
                                    canSendToSecState = false;
                                }
                                if (ErrorCode.Jni.DEGRADE_SERVICE_1.equals(errorCode)) {
                                    canGatherState = false;
                                }
                                // These three codes trigger a re-init without touching the retry
                                // counter, so it can repeat on every cycle.
                                if (ErrorCode.Jni.FAILED.equals(errorCode) || ErrorCode.Jni.PARAM_ERROR.equals(errorCode) || ErrorCode.Jni.DECRYPT_FAILED.equals(errorCode)) {//具体描述看 dfp sdk
                                    respInitStr = AdaptiveCryptoOper.init(appContext, mFixedCode, jniEncryptUuid, URL1, appContext.getPackageName(), Generator.get(appContext));
                                    CommonUtil.i(TAG, "error为failed、paramError、decryptFailed下重新初始化 reInitJson  = " + respInitStr);

                                    JSONObject respInitJsonObj = new JSONObject(respInitStr);
                                    String respInitStrErrorCode = respInitJsonObj.optString("errorCode");
                                    String uuid = respInitJsonObj.optString("uuid");//for sec_uuid
                                    String data = respInitJsonObj.optString("data");
                                    int override = respInitJsonObj.getInt("override");//0不覆写  1覆写
                                    if (!TextUtils.isEmpty(uuid)) {
                                        FieldDic.put_sec_uuid(uuid);
                                    }
                                    if (override == 1) {
                                        Path.save(appContext, data);
                                    }
                                    if (ErrorCode.Jni.SUCCESS.equals(respInitStrErrorCode)) {
                                        BPCollection.init(appContext);//将仅在程序启动调用一次的方法放进来
                                        canGatherState = true;
                                        canSendToSecState = true;
                                        CommonUtil.setJniInitializStatus(true, appContext);
                                    } else {
                                        CommonUtil.setJniInitializStatus(false, appContext);
                                    }
                                }
                            }
                        } finally {
                            //本自循环内部，后续的间隔控制，不管api是否抛出异常，依然按照 5min 健壮性间隔
                            secTime = curTime;
                        }
                    }
                } catch (Throwable e) {
                    // Catching Throwable keeps the loop alive after any failure in a cycle.
                    CommonUtil.printException(e);
                }

            }

        }
    }


    //------------------------------------------------------- auth start --------------------------------------------------------//

    private static void authStart(String fixedCode, String jniEncryptUuid) throws JSONException {

        // Runs on the pool thread from secDFPStart; when checkJniInitParams rejects the code, id
        // data or URL, it returns without calling init and leaves the flags unchanged.
        CommonUtil.i(TAG, "authStart mFixedCode = " + fixedCode + ",jniEncryptUuid = " + jniEncryptUuid);
        String URL1 = Config.jniUrl1();
        boolean canInvokeInit = CommonUtil.checkJniInitParams(appContext, fixedCode, jniEncryptUuid, URL1);
        if (!canInvokeInit) {
            return;
        }
        // Same init call as the Worker's recovery path, used here for the first authorization.
        String statusJson = AdaptiveCryptoOper.init(appContext, fixedCode, jniEncryptUuid, URL1, appContext.getPackageName(), Generator.get(appContext));

        CommonUtil.i(TAG, "authStart init statusJson = " + statusJson);
        JSONObject jsonObject = new JSONObject(statusJson);

        String errorCode = jsonObject.optString("errorCode");
        String uuid = jsonObject.optString("uuid");//for sec_uuid
        String data = jsonObject.optString("data");
        // optInt yields 0 when override is missing, so nothing is saved in that case.
        int override = jsonObject.optInt("override");//0不覆写  1覆写

        if (!TextUtils.isEmpty(uuid)) {
            FieldDic.put_sec_uuid(uuid);
        }
        if (override == 1) {
            Path.save(appContext, data);
        }

        // Success enables gathering and sending and persists the status that onBind and the Worker
        // read.
        if (ErrorCode.Jni.SUCCESS.equals(errorCode)) {
            canGatherState = true;
            canSendToSecState = true;
            CommonUtil.setJniInitializStatus(true, appContext);
        }

        if (ErrorCode.Jni.DEGRADE_SERVICE_2.equals(errorCode)) {
            canSendToSecState = false;
        }

        // Unlike the Worker's handling of this code, here it disables sending as well as
        // gathering.
        if (ErrorCode.Jni.DEGRADE_SERVICE_1.equals(errorCode)) {
            canGatherState = false;
            canSendToSecState = false;
        }
        // Cleared on each init and set again only for AUTH_FAILED. Because secDFPStart, the only
        // caller, returns early while the flag is set, nothing in this class clears it again once
        // it is true.
        mInitAuthFailed = false;

        if (ErrorCode.Jni.AUTH_FAILED.equals(errorCode)) {
            mInitAuthFailed = true;

        }
    }

    private static void printErrorCode(String errorCode) {
    }

    //------------------------------------------------------- auth stop --------------------------------------------------------//

    private static void authStop(String fixedCode) throws JSONException {
        // Passes the fixed code to AdaptiveCryptoOper.auth; only a SUCCESS reply changes any
        // state.
        String stopStatus = AdaptiveCryptoOper.auth(appContext, fixedCode);
        CommonUtil.i(TAG, "authStop auth stopStatus = " + stopStatus);
        JSONObject stopJson = new JSONObject(stopStatus);
        String errorCode = stopJson.optString("errorCode");

        if (ErrorCode.Jni.SUCCESS.equals(errorCode)) {
            canGatherState = false;
            canSendToSecState = false;
            // Clears the saved dynamic values and the init status, so neither the Worker nor a
            // later bind resumes collection without a new start.
            CommonUtil.setDynamicValuesEmpty(appContext);
            CommonUtil.setJniInitializStatus(false, appContext);
        }

    }

    /**
     * Ends the Worker loop and stops gathering; the pool and the send flag are left untouched.
     */
    private void appExitStop() {
        stopState = true;
        canGatherState = false;
    }

    /**
     * The account is saved as the product id, and the event fields as dynamic values, even when
     * init has not succeeded, so they are in place for later fingerprints.
     */
    private static void reset(String eventId, String BPAccount, String operatorID, String eventTime, int eventStatus) {

        Common.saveProduct_ID(appContext, BPAccount);
        CommonUtil.saveDynamicValues(appContext, null, eventId, BPAccount, operatorID, eventTime, eventStatus);

        // Without a successful init, the fingerprint is neither collected nor sent.
        if (!CommonUtil.getJniInitializStatus(appContext)) {
            return;
        }
        BPCollection.init(appContext);

        BPCollection.collectDeviceFingerprint("ALL");
        // "0" marks this user-triggered send, as opposed to the periodic heartbeat, which uses
        // "1".
        FieldDic.put_isHBeat("0");
        String dfpStr = FieldDic.getDeviceFingerprint(appContext, "ALL", false);
        CommonUtil.i(TAG, "reset  DFP = " + dfpStr);

        dfpStr = CommonUtil.Compresstion(dfpStr);
        CommonUtil.i(TAG, "reset 立马准备加密发送一次 DFP =" + dfpStr);

        //JNI SEC
        String URL2 = Config.jniUrl2();
        // Sent once and only logged; unlike the periodic path, a failure here causes no re-init
        // and no flag change.
        String resetSendJson = AdaptiveCryptoOper.encryptSend(appContext, dfpStr, Path.secGetEncryptIdsData(appContext), URL2, appContext.getPackageName());
        CommonUtil.i(TAG, "resetSendResult = " + resetSendJson);
    }

    /**
     * One-off send of the cached partial fingerprint for a client event; after a recoverable
     * failure it re-inits and resends once.
     */
    private void secSingleDFPEncryptSend(String fixedAuthcode, String URL1, String URL2, String eventId) throws JSONException {
        if (!CommonUtil.getJniInitializStatus(appContext)) {
            return;
        }
        // Overwrites the URLs the Worker reads through Config, so later periodic cycles use these
        // too.
        Config.setJniUrl(URL1, URL2);
        // Status 2 marks a one-off send; secDFPSetID passes 1 or 0.
        int eventStatus = 2;
        CommonUtil.saveDynamicValues(appContext, null, eventId, null, null, null, eventStatus);

        // Sends the cached partial fingerprint without collecting a new one.
        String cacheDFP = CommonUtil.getSecPartDFP(appContext);
        String encryptJson = AdaptiveCryptoOper.encryptSend(appContext, cacheDFP, Path.secGetEncryptIdsData(appContext), URL2, appContext.getPackageName());
        CommonUtil.i(TAG, "secSingleDFPEncryptSend JSON = " + encryptJson);
        JSONObject jsonObject = new JSONObject(encryptJson);
        String errorCode = jsonObject.optString("errorCode");
        String jniEncryptUuid = Path.secGetEncryptIdsData(appContext);
        // Treats the key-expiry code and the three failure codes alike and neither reads nor
        // changes KeyExpiredRetryCount, so every call may re-init once.
        if (ErrorCode.Jni.SECRET_KEY_INVALID.equals(errorCode) || ErrorCode.Jni.FAILED.equals(errorCode) || ErrorCode.Jni.PARAM_ERROR.equals(errorCode) || ErrorCode.Jni.DECRYPT_FAILED.equals(errorCode)) {
            CommonUtil.i(TAG, "secSingleDFPEncryptSend 密钥过期、error为failed、paramError、decryptFailed下 准备重新初始化");
            boolean canInvokeInit = CommonUtil.checkJniInitParams(appContext, fixedAuthcode, jniEncryptUuid, URL1);
            if (!canInvokeInit) {
                return;
            }
            String respSecStr = AdaptiveCryptoOper.init(appContext, fixedAuthcode, jniEncryptUuid, URL1, appContext.getPackageName(), Generator.get(appContext));
            CommonUtil.i(TAG, "secSingleDFPEncryptSend 重新初始化 reInitJson  = " + respSecStr);
            JSONObject respSecJson = new JSONObject(respSecStr);
            String respSecCode = respSecJson.optString("errorCode");
            String uuid = respSecJson.optString("uuid");//for sec_uuid
            String data = respSecJson.optString("data");
            int override = respSecJson.optInt("override");//0不覆写  1覆写
            if (!TextUtils.isEmpty(uuid)) {
                FieldDic.put_sec_uuid(uuid);
            }
            if (override == 1) {
                Path.save(appContext, data);
            }
            // Unlike the Worker, success here sets only the persisted status; canGatherState and
            // canSendToSecState are left as they are.
            if (ErrorCode.Jni.SUCCESS.equals(respSecCode)) {

                CommonUtil.setJniInitializStatus(true, appContext);

                //二次发送
                String nowJniEncryptUuid = Path.secGetEncryptIdsData(appContext);
                // Resends with the id data re-read after a possible save; the result is ignored.
                AdaptiveCryptoOper.encryptSend(appContext, cacheDFP, nowJniEncryptUuid, URL2, appContext.getPackageName());

            } else {
                CommonUtil.setJniInitializStatus(false, appContext);
            }
        }
        // Checks only the first send; after a re-init, the resend's result is not checked.
        if (ErrorCode.Jni.SUCCESS.equals(errorCode)) {
            CommonUtil.i(TAG, "secSingleDFPEncryptSend 成功");
        }
    }


    /**
     * Binder stub returned by onBind. Its methods run on binder threads, so state-changing work is
     * handed to the single-thread pool and each method returns before that work runs.
     */
    class RemoteImpl extends IRemote.Stub {

        @Override
        public String secRiskDFP() throws RemoteException {

            // Returns null, not an empty string, once init has reported AUTH_FAILED; an exception
            // while reading the cache yields "" instead.
            if (mInitAuthFailed) {
                return null;
            }
            String result = "";
            try {
                // The pool is passed to CommonUtil along with the context.
                result = CommonUtil.getRiskAllDFPCache(appContext, pool);
            } catch (Exception e) {
                CommonUtil.printException(e);
            }
            return result;
        }

        @Override
        public String secRiskKeyDFP() throws RemoteException {

            // Same contract as secRiskDFP, but for the partial fingerprint cache.
            if (mInitAuthFailed) {
                return null;
            }
            String result = "";
            try {
                result = CommonUtil.getRiskPartDFPCache(appContext, pool);
            } catch (Exception e) {
                CommonUtil.printException(e);
            }
            return result;
        }

        @Override
        public boolean isSecRepeatTaskRunning() throws RemoteException {
            // Always reports false; the Worker loop is not consulted.
            return false;
        }

        @Override
        public void secDFPStart(final String fixedCode, final String URL1, final String URL2) throws RemoteException {

            // pool is null only before onCreate has run; the request is then dropped with a log
            // line.
            if (pool == null) {
                CommonUtil.i(TAG, " [ START_WORK pool == null ]");
                return;
            }

            if (mInitAuthFailed) {
                return;
            }

            pool.execute(new Runnable() {
                @Override
                public void run() {

                    CommonUtil.pid_tid(TAG, " START_WORK " + Thread.currentThread().getName() + " 执行");

                    try {

                        // Restores two key-expiry retries and stores the code and URLs that the
                        // Worker's later recovery uses.
                        KeyExpiredRetryCount = 2;
                        mFixedCode = fixedCode;
                        Config.setJniUrl(URL1, URL2);

                        // The stored id data is read fresh on each start, so a value saved by an
                        // earlier init is used.
                        String jniEncryptUuid = Path.secGetEncryptIdsData(appContext);
                        authStart(mFixedCode, jniEncryptUuid);

                    } catch (JSONException e) {
                        // A malformed init response also persists a failed status, so a later bind
                        // keeps both flags off; other exceptions leave the persisted status alone.
                        canSendToSecState = false;
                        canGatherState = false;
                        CommonUtil.setJniInitializStatus(false, appContext);
                        CommonUtil.printException(e);

                    } catch (Exception e) {
                        canSendToSecState = false;
                        canGatherState = false;
                        CommonUtil.printException(e);
                    }
                }

            });

        }


        @Override
        public void secDFPStop(final String fixedCode) throws RemoteException {

            if (pool == null) {
                CommonUtil.i(TAG, " [ STOP_WORK pool == null ]");
                return;
            }
            if (mInitAuthFailed) {
                return;
            }

            pool.execute(new Runnable() {
                @Override
                public void run() {

                    CommonUtil.pid_tid(TAG, " STOP_WORK " + Thread.currentThread().getName() + " 执行");
                    try {
                        // Remembered as in start, so later re-inits use the same code.
                        mFixedCode = fixedCode;
                        authStop(mFixedCode);
                    } catch (Exception e) {
                        // A failure during stop ends the Worker loop as well as clearing the
                        // flags.
                        canSendToSecState = false;
                        canGatherState = false;
                        stopState = true;
                        CommonUtil.printException(e);
                    }
                }
            });

        }

        @Override
        public void secDFPSetID(final String fixedCode,
                                final String eventId, final String BPAccount,
                                final String operatorID, final String setIdTime,
                                final boolean idStatus) throws RemoteException {

            if (pool == null) {
                CommonUtil.i(TAG, " [ SET_ID pool == null ]");
                return;
            }

            if (mInitAuthFailed) {
                return;
            }

            pool.execute(new Runnable() {
                @Override
                public void run() {

                    CommonUtil.pid_tid(TAG, " SET_ID " + Thread.currentThread().getName() + " 执行");

                    try {
                        mFixedCode = fixedCode;
                        // true becomes status 1 and false becomes 0; the one-off send uses 2.
                        int eventStatus = idStatus ? 1 : 0;
                        reset(eventId, BPAccount, operatorID, setIdTime, eventStatus);
                    } catch (Exception e) {
                        CommonUtil.printException(e);
                    }
                }
            });

        }

        @Override
        public void sendSecDFP(final String fixedAuthcode, final String url1, final String url2, final String eventId) throws RemoteException {

            if (pool == null) {
                CommonUtil.i(TAG, " [ sendSecDFP pool == null ]");
                return;
            }
            // Unlike the other commands, there is no mInitAuthFailed check here; the init-status
            // check inside secSingleDFPEncryptSend is the only guard.
            pool.execute(new Runnable() {
                @Override
                public void run() {

                    CommonUtil.pid_tid(TAG, " sendSecDFP " + Thread.currentThread().getName() + " 执行");
                    try {
                        secSingleDFPEncryptSend(fixedAuthcode, url1, url2, eventId);
                    } catch (Exception e) {
                        CommonUtil.printException(e);
                    }
                }
            });

        }

    }


}
