/*
 * Client-side facade that forwards risk-control commands to DFPService over a bound IRemote
 * binder, with a content provider in the same package as fallback. Command entry points switch to
 * the application context, pack a command code and string extras into an Intent, and hand it to
 * bindCall, which starts binding at most once at a time and then runs exeCall to dispatch on the
 * command. State is static and shared by all calls: the binder, the binding flag, the provider URI
 * and the start parameters. secDFPStart stores the fixed code and URLs before binding, because the
 * first connection starts the remote side with whatever those fields then hold. The identifier
 * lookups, and risk queries made while no binder is connected, go through the provider URI
 * instead.
 */
package com.of.dfp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.of.dfp.service.DFPService;
import com.of.dfp.service.RemoteContentProvider;
import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.Constant;
import com.of.dfp.uuid2.path.Path;

/**
 * 新一代风控SDK 组件化api
 *
 */
public class DFP_Api {

    private static String TAG = "DFP_Api";

    /**
     * Appended to the package name by initUri to form the provider authority.
     */
    private final static String providerSuffix = ".RemoteProvider";

    private static boolean mBinding; // 标记 DFPService 绑定流程，连接或断开回调后清除
    /**
     * Never reset, so the start call made on connection runs at most once per process, even across
     * reconnects.
     */
    private static boolean mAppSdkJniHasInitialized; // 标记 所在应用是否已经通过远程服务初始化过风控sdk
    /**
     * Live binder to the service: null until the first connection and again after a disconnect,
     * and checked by each command before use.
     */
    private static IRemote remote;
    /**
     * Provider URI built once by initUri from the first context's package name and reused
     * afterwards.
     */
    private static String uri;

    /**
     * Start parameters saved by secDFPStart; read both when the service connects and by the start
     * command.
     */
    private static String mFixedCode;
    private static String mURL1;
    private static String mURL2;

    /**
     * Binds only when no binder exists and no bind is pending, with a second check under the class
     * lock so concurrent callers start one bind. In every branch the command is dispatched at once
     * through exeCall; bindService completes asynchronously, so a first call still sees remote as
     * null. Any exception is swallowed and the result becomes an empty string.
     */
    private static Object bindCall(final Context context, final Intent intent) {
        try {
            if (remote == null) {
                synchronized (DFP_Api.class) {
                    // mBinding is set before bindService so a second caller arriving before the
                    // connection callback skips binding and goes straight to exeCall.
                    if (remote == null && !mBinding) {
                        log(TAG, "bindCall bindService remote service");
                        mBinding = true;
                        context.bindService(intent, new ServiceConnection() {

                            @Override
                            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                log(TAG, "onServiceConnected");
                                if (iBinder != null && iBinder.isBinderAlive()) { // 已经回调绑定，必然处于绑定流程中，不需要额外判重
                                    remote = IRemote.Stub.asInterface(iBinder);
                                    log(TAG, "set IRemote");

                                    try {
                                        if (!mAppSdkJniHasInitialized) {
                                            remote.secDFPStart(mFixedCode, mURL1, mURL2); // 首次连接时用保存的参数初始化
                                            mAppSdkJniHasInitialized = true;
                                        }
                                    } catch (RemoteException e) {
                                        printE(e);
                                    }
                                } else {
                                    context.unbindService(this);
                                }

                                // Also cleared when the binder is dead (its binding released above),
                                // so the next call can try binding again.
                                mBinding = false;
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName componentName) {
                                log(TAG, "onServiceDisconnected");
                                // After unbinding, the system does not restore this connection on
                                // its own, so recovery depends on a later command reaching
                                // bindCall.
                                context.unbindService(this);
                                remote = null; // 断开后下次调用重新绑定
                                mBinding = false;
                            }
                        }, Context.BIND_AUTO_CREATE);
                        // 尚未得到绑定时 直接执行指令
                        return exeCall(intent, context);
                    } else {
                        return exeCall(intent, context);
                    }
                }
            } else {
                return exeCall(intent, context);
            }
        } catch (Exception e) {
            printE(e);
        }
        return "";
    }

    /**
     * 逻辑处理
     */
    private static Object exeCall(Intent intent, Context context) {
        // Dispatches on the cmd extra, which is 0 when absent. Stop, start, set-id and send act
        // only while the binder is connected and are otherwise dropped without notice; they return
        // the empty string. The two risk queries return the binder's answer when connected, and
        // otherwise ask the provider at the URI set by initUri.
        String risk_dfp = "";
        switch (intent.getIntExtra("cmd", 0)) {
            case Constant.DFPService.CMD_STOP_WORK: {
                String fixed_code = checkStr(intent.getStringExtra("fixed_code"));
                try {
                    if (remote != null) {
                        remote.secDFPStop(fixed_code);
                    }
                } catch (RemoteException e) {
                    printE(e);
                }
            }
            break;
            case Constant.DFPService.CMD_START_WORK: {
                // 新一代风控SDK - 主动调用逻辑
                try {
                    long ms = System.currentTimeMillis();
                    if (remote != null) {
                        // Uses the saved static parameters, not intent extras, so the values are
                        // those from the latest secDFPStart call.
                        remote.secDFPStart(mFixedCode, mURL1, mURL2);
                    }
                    CommonUtil.i("jinx", "DFP_Api,remoteDFPstart 耗时 = " + (System.currentTimeMillis() - ms) + "ms");
                } catch (RemoteException e) {
                    printE(e);
                }
            }
            break;
            case Constant.DFPService.CMD_SET_ID: {
                String fixed_code = intent.getStringExtra("fixed_code");
                String event = checkStr(intent.getStringExtra("Event"));
                String bpAccount = checkStr(intent.getStringExtra("BPAccount"));
                String operatorID = checkStr(intent.getStringExtra("OperatorID"));
                String eventTime = checkStr(intent.getStringExtra("eventTime"));
                boolean eventStatus = intent.getBooleanExtra("eventStatus", false);

                try {
                    if (remote != null) {
                        remote.secDFPSetID(fixed_code, event, bpAccount, operatorID, eventTime, eventStatus);
                    }
                } catch (RemoteException e) {
                    printE(e);
                }
            }
            break;
            case Constant.DFPService.CMD_RISK_ALL: {
                try {
                    if (remote != null) {
                        risk_dfp = remote.secRiskDFP();
                        log(TAG, "remote service process api risk_dfp_all = " + risk_dfp);
                    } else {
                        // Without a binder the provider answers from its cache; if call returns a
                        // null Bundle, the NullPointerException is not a RemoteException, so it
                        // reaches bindCall, which returns an empty string.
                        Bundle bundle_All = context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.RISK_DFP_ALL), null, null);
                        risk_dfp = bundle_All.getString("result");
                        log(TAG, "remote provider process sp 缓存 risk_dfp_all = " + risk_dfp);
                    }
                } catch (RemoteException e) {
                    printE(e);
                }
                return risk_dfp;
            }
            case Constant.DFPService.CMD_RISK_PART: {
                try {
                    if (remote != null) {
                        long start = System.currentTimeMillis();
                        risk_dfp = remote.secRiskKeyDFP();
                        long consume = System.currentTimeMillis() - start;
                        log(TAG, "remote service process api risk_dfp_part = " + risk_dfp + "\n耗时 = " + consume + "ms");
                    } else {
                        // Same provider fallback as the full query, keyed by the partial-result
                        // code.
                        Bundle bundle_part = context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.RISK_DFP_PART), null, null);
                        risk_dfp = bundle_part.getString("result");
                        log(TAG, "remote provider process sp 缓存 risk_dfp_part = " + risk_dfp);
                    }
                } catch (RemoteException e) {
                    printE(e);
                }
                return risk_dfp;
            }
            case Constant.DFPService.CMD_SEC: {
                // Unlike the start command, these values come from the intent rather than from the
                // saved fields.
                String fixedAuthcode = intent.getStringExtra("fixedAuthcode");
                String url1 = intent.getStringExtra("url1");
                String url2 = intent.getStringExtra("url2");
                String eventId = intent.getStringExtra("eventId");

                try {
                    if (remote != null) {
                        remote.sendSecDFP(fixedAuthcode, url1, url2, eventId);
                    }
                } catch (RemoteException e) {
                    printE(e);
                }
            }
        }
        // Reached by every command except the two risk queries, which return earlier.
        return "";
    }

    /**
     * 启动风控部件
     *
     * @param context
     * @param fixed_code 预分配访问码
     * @param url1       通讯地址1
     * @param url2       通讯地址2
     */

    public static void secDFPStart(Context context, String fixed_code, String url1, String url2) {
        if (context == null) {
            return;
        }
        // The anonymous connection in bindCall keeps this context to unbind later, so the
        // application context is used whenever it is available.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();

        // The URI must exist before the provider calls below, and it is fixed on first use.
        initUri(appContext);

        try {
            // 特征库 探测异常状态并尝试修复
            Path.innerPriPathRestoresIfFeasible(context);
        } catch (Exception e) {
            CommonUtil.printException(e);
        }

        // Failures in each provider call are ignored, so neither can stop the service start that
        // follows.
        try {
            // 标记最新DFP调用时间
            appContext.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.JNI_INIT_SET_FALSE), null, null);
        } catch (Exception e) {
        }

        try {
            appContext.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.RISK_INIT_DFP_SP_CACHE), null, null);
        } catch (Exception e) {
        }

        {
            Intent intent = new Intent(appContext, DFPService.class);
            intent.putExtra("cmd", Constant.DFPService.CMD_START_WORK);  // 主动调用流程
            mFixedCode = fixed_code;
            mURL1 = url1;
            mURL2 = url2;

            // 参数保存后再绑定，服务连接时用其初始化
            bindCall(appContext, intent);

        }

    }

    /**
     * Sends the stop command with the fixed code, turned into an empty string when null or empty;
     * if no binder is connected yet, only a bind is started and the stop is dropped.
     */
    public static void secDFPStop(Context context, String fixed_code) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        {
            Intent intent = new Intent(context, DFPService.class);
            intent.putExtra("cmd", Constant.DFPService.CMD_STOP_WORK);
            intent.putExtra("fixed_code", checkStr(fixed_code));
            bindCall(context, intent);
        }

    }

    /**
     * 设置事件参数
     *
     * @param context
     * @param fixed_code
     * @param Event
     * @param BPAccount
     * @param OperatorID
     * @param eventTime      活动事件； yyyy-MM-dd HH:mm:ss
     * @param eventStatus    活动状态；true-活动开始时；false-活动结束时
     */
    public static void secDFPSetID(Context context, String fixed_code, String Event, String BPAccount,
                                   String OperatorID, String eventTime, boolean eventStatus) {
        // fixed_code is passed on as given, possibly null, while the other text fields become
        // empty strings when null or empty; the order matches the IRemote call.
        if (context == null) {
            return;
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        {
            Intent intent = new Intent(context, DFPService.class);
            intent.putExtra("cmd", Constant.DFPService.CMD_SET_ID);
            intent.putExtra("fixed_code", fixed_code);
            intent.putExtra("Event", checkStr(Event));                 // 场景
            intent.putExtra("BPAccount", checkStr(BPAccount));         // 业务大类
            intent.putExtra("OperatorID", checkStr(OperatorID));       // 业务小类
            intent.putExtra("eventTime", checkStr(eventTime));         // 活动事件
            intent.putExtra("eventStatus", eventStatus);               // 活动状态

            bindCall(context, intent);
        }
    }

    /**
     * 获取RISK_DFP 风险控件指纹参数 全量
     *
     * @param context
     * @return
     */
    public static String secRiskDFP(Context context) {
        // Returns the full result string from the service, or from the provider cache when no
        // binder is connected yet; a failure leaves the empty string. The cast holds because
        // bindCall returns only strings, which may be null if the service or provider returned
        // null.
        String riskDfp = "";
        if (context == null) {
            return "";
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        initUri(context);

        Intent intent_cmd = new Intent(context, DFPService.class);
        intent_cmd.putExtra("cmd", Constant.DFPService.CMD_RISK_ALL);
        try {
            riskDfp = (String) bindCall(context, intent_cmd);
        } catch (Exception e) {
            printE(e);
        }
        return riskDfp;
    }

    /**
     * 获取RISK_DFP 风险控件指纹参数 裁剪款
     *
     * @param context
     * @return
     */
    public static String secRiskKeyDFP(Context context) {
        // Same flow as secRiskDFP, with the partial-result command code.
        String riskKeyDfp = "";
        if (context == null) {
            return "";
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        initUri(context);

        Intent intent_cmd2 = new Intent(context, DFPService.class);
        intent_cmd2.putExtra("cmd", Constant.DFPService.CMD_RISK_PART);
        try {
            riskKeyDfp = (String) bindCall(context, intent_cmd2);
        } catch (Exception e) {
            printE(e);
        }
        return riskKeyDfp;
    }

    /**
     * 获取UUID
     *
     * @param context
     * @return
     */
    public static String getUUID(Context context) {
        // Queries the provider directly and never the binder; a null Bundle or any provider error
        // is caught, leaving the empty string. initUri receives the application context, but the
        // query itself uses the context passed in.
        String strUuid = "";
        if (context == null) {

            return "";
        }
        initUri(context.getApplicationContext() == null ? context : context.getApplicationContext());

        try {
            strUuid = context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.QUERY_UUID), null, null).getString("result");
        } catch (Exception e) {
            CommonUtil.printException(e);
        }

        return strUuid;
    }

    /**
     * 获取唯一标识
     *
     * @param context
     * @return
     */
    public static String getWeakId(Context context) {
        // Same provider-only lookup as getUUID, with its own query code.
        String weakId = "";
        if (context == null) {

            return "";
        }
        initUri(context.getApplicationContext() == null ? context : context.getApplicationContext());

        try {
            weakId = context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.QUERY_WEAKID), null, null).getString("result");
        } catch (Exception e) {
            CommonUtil.printException(e);
        }

        return weakId;
    }

    /**
     * 获取vaid
     * @param context
     * @return
     */
    public static String getVaid(Context context) {
        // Same provider-only lookup as getUUID, with its own query code.
        String strVaid = "";
        if (context == null) {
            return "";
        }
        initUri(context.getApplicationContext() == null ? context : context.getApplicationContext());

        try {
            strVaid = context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.QUERY_VAID), null, null).getString("result");
        } catch (Exception e) {
            CommonUtil.printException(e);
        }

        return strVaid;
    }

    /**
     * 设置风控参数。
     *
     * @param context
     */
    public static void setRiskKeyConfig(Context context, String strConfig) {
        // Passes the config string in the extras Bundle under RISK_KEY_CONFIG; errors are
        // swallowed, so the caller gets no sign of failure.
        if (context == null) {
            return;
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        initUri(context);

        try {
            Bundle bundle = new Bundle();
            bundle.putString("RISK_KEY_CONFIG", strConfig);
            context.getContentResolver().call(Uri.parse(uri), Integer.toString(RemoteContentProvider.SET_RISK_KEY_CONFIG), null, bundle);
        } catch (Exception e) {
        }

    }

    /**
     * 发送信息到本地进而发送到设备信息收集平台
     *
     * @param context
     * @param event_id 事件
     */
    public static void sendSecDFP(Context context, String fixed_Authcode, String url_g, String url_p, String event_id) {
        // Forwards all four values after checkStr, with url_g and url_p becoming url1 and url2;
        // without a connected binder the command is dropped.
        if (context == null) {
            return;
        }
        context = context.getApplicationContext() == null ? context : context.getApplicationContext();

        Intent intent_cmd = new Intent(context, DFPService.class);
        intent_cmd.putExtra("cmd", Constant.DFPService.CMD_SEC);
        intent_cmd.putExtra("fixedAuthcode", checkStr(fixed_Authcode));
        intent_cmd.putExtra("url1", checkStr(url_g));
        intent_cmd.putExtra("url2", checkStr(url_p));
        intent_cmd.putExtra("eventId", checkStr(event_id));

        bindCall(context, intent_cmd);
    }

    /**
     * Maps null to the empty string, while empty input stays empty; for example, checkStr(null)
     * gives "" and checkStr("a") gives "a".
     */
    private static String checkStr(String inStr) {
        return TextUtils.isEmpty(inStr) ? "" : inStr;
    }

    private static void log(String tag, String content) {
    }

    private static void printE(Throwable e) {
    }

    @SuppressWarnings("unused")
    private static void unBind() {
    }

    private static void initUri(Context context) {
        if (TextUtils.isEmpty(uri)) {
            uri = "content://" + context.getPackageName() + providerSuffix;
        }
    }

}
