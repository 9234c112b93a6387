package com.galtaria.android.network;

import com.galtaria.android.networkbase.interfaces.INetCallBackListener;

/**
 * 网络请求失败回调的全局配置信息
 */
public class BestNetworkConfig {

    /**
     * Only one listener is kept; a later set replaces the earlier one.
     */
    private static INetCallBackListener sNetCallBackListener;

    /**
     * 需要在业务app里面设置相应的配置信息
     */
    public static void setNetCallBackListener(INetCallBackListener listener) {
        sNetCallBackListener = listener;
    }

    /**
     * 底层在判定网络请求异常后，要进行进行根据配置内容回调
     * @param url     请求的url
     * @param params 请求的参数
     * @param ex  网络请求异常
     */
    public static void callBackNetFailure(String url, String params, String ex) {

        // Without a listener, failures are not reported anywhere.
        if (null != sNetCallBackListener) {
            sNetCallBackListener.onFailure(url, params, ex);
        }
    }
}
