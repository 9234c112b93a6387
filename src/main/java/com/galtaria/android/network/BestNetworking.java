package com.galtaria.android.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.galtaria.android.network.certificate.BestNetCertificateModel;
import com.galtaria.android.networkbase.BestNetBaseURL;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.ClearDispathSdkCacheUtil;
import com.galtaria.android.networkbase.util.https.FingerPrintsCache;
import com.galtaria.android.sp.BestSP;
import com.galtaria.android.utils.thread.ThreadManager;
import com.galtaria.tools.crypto.CryptoOper;
import com.besypay.android.network.urls.BestUrls;

/**
 * 网络库入口
 */
public class BestNetworking {

    /**
     * 是否打印日志
     */
    private static boolean sPrintLog = false;

    private static boolean debugSwitch = false;

    /**
     * The base URL must be set before initEncryptLibs, which reads BestNetBaseURL.getURL(). It
     * comes from the environment saved at this point, so setEnvironment belongs before init.
     */
    public static void init(Context context,String ecdhMuduleId,String bestpayClientSerialNo) {

        BestSP.init(context);
        BestNetBaseURL.setCommonUrl(BestUrls.getMApiBaseUrl(),BestUrls.getEnvironment());
        BestNetService.getInstance().init(context);
        BestNetService.getInstance().initEncryptLibs(ecdhMuduleId, BestNetBaseURL.getURL());

        CryptoOper.setCheckStr(bestpayClientSerialNo);
        // The certificate request runs on a background thread, so init returns before it finishes.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                BestNetCertificateModel.request();
            }
        });
    }
    

    /**
     * 设置环境
     *
     * @param environment 环境：测试 test  开发 dev  预生产 preproduct 生产 product
     */
    public static void setEnvironment(String environment) {
        BestUrls.saveEnvironment(environment);
    }

    /**
     * 更新环境，并清除SDK的缓存数据
     *
     * @param environment  环境：测试 test  开发 dev  预生产 preproduct 生产 product
     */

    public static void updateEnvironment(Context context, String environment) {
        // The environment is saved first; the dispatch SDK preferences and cached certificates are
        // cleared afterwards.
        setEnvironment(environment);
        // 删除DISPATCHSDK对应所有sp
        ClearDispathSdkCacheUtil.clear(context);
        FingerPrintsCache.getInstance().clearCert();
    }

    /**
     * Both overloads build the same RequestManager; this one is picked at compile time for
     * BaseRequest subclasses.
     */
    public static  <T extends  BaseRequest> IRequestManager getRequest(String url, T requestObj) {
        return new RequestManager(url, requestObj);
    }

    public static  IRequestManager getRequest(String url, Object requestObj) {
        return new RequestManager(url, requestObj);
    }

    /**
     * 是否打印日志
     */
    public static void setPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    /**
     * 当前在DEBUG模式下，是否为方便调试而关闭了某项功能
     */
    public static void setDebugSwitchOn(boolean debugSwitchOn) {
        debugSwitch = debugSwitchOn;
    }

    /**
     * 当前在DEBUG模式下，是否为方便调试而关闭了某项功能
     */
    public static boolean isDebugSwitchOn() {
        return debugSwitch;
    }

    /**
     * 是否打印日志
     */
    public static boolean isPrintLog() {
        return sPrintLog;
    }


    public static void main(String[] args) {
        getRequest("url","request参数，带agreeid、splitTag字段").post(new BestNetCallBackListener<Object>() {
            @Override
            public void onConnectError(int code, String msg) {
                
            }

            @Override
            public void onSuccess(Object response) {
                
            }

            @Override
            public void onFailed(String code, String msg) {
                
            }
        });
    }

    /**
     * 是否是debug包
     */
    public static boolean isApkInDebug(Context context) {
        // Checks the manifest debuggable flag, which is separate from BestLog.setDebug and
        // setDebugSwitchOn. Any exception, such as a null context, gives false.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


}
