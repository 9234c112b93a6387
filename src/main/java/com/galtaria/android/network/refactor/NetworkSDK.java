/*
 * Builds two ordered interceptor lists once, at class initialization: one for POST and a shorter
 * one for GET. The list order is the execution order in RealChain: index 0 sees the request first
 * and the response last.
 */
package com.galtaria.android.network.refactor;

import com.galtaria.android.network.BestNetworking;
import com.galtaria.android.network.refactor.interceptors.DebugInterceptor;
import com.galtaria.android.network.refactor.interceptors.DoubleRequestInterceptor;
import com.galtaria.android.network.refactor.interceptors.DoubleSplitAddCommonParamInterceptor;
import com.galtaria.android.network.refactor.interceptors.EncryptAsyncInterceptor;
import com.galtaria.android.network.refactor.interceptors.RequestInterceptor;
import com.galtaria.android.network.refactor.interceptors.RiskAsyncInterceptor;
import com.galtaria.android.network.refactor.interceptors.SessionKeyRefreshAsyncInterceptor;
import com.galtaria.android.networkbase.service.BestNetService;

import java.util.ArrayList;
import java.util.List;

public class NetworkSDK {

    /**
     * Public and mutable. RealChain keeps this list by reference, so edits change the steps of
     * every chain that uses it.
     */
    public static List<AsyncInterceptor> POST_INTERCEPTORS = new ArrayList<>();
    public static List<AsyncInterceptor> GET_INTERCEPTORS = new ArrayList<>();

    static {
        // Reads the application context from BestNetService when NetworkSDK is first initialized;
        // DebugInterceptor, when it is added, comes first in the list.
        if (BestNetworking.isApkInDebug(BestNetService.getInstance().getApplicationContext())) {
            POST_INTERCEPTORS.add(new DebugInterceptor());
        }
        POST_INTERCEPTORS.add(new RiskAsyncInterceptor());
        POST_INTERCEPTORS.add(new SessionKeyRefreshAsyncInterceptor());
        POST_INTERCEPTORS.add(new DoubleRequestInterceptor());
        POST_INTERCEPTORS.add(new EncryptAsyncInterceptor());
        POST_INTERCEPTORS.add(new DoubleSplitAddCommonParamInterceptor());
        POST_INTERCEPTORS.add(new RequestInterceptor());

        if (BestNetworking.isApkInDebug(BestNetService.getInstance().getApplicationContext())) {
            GET_INTERCEPTORS.add(new DebugInterceptor());
        }
        // Unlike the POST list, the GET list has no risk, session-key refresh or encrypt
        // interceptor.
        GET_INTERCEPTORS.add(new DoubleRequestInterceptor());
        GET_INTERCEPTORS.add(new DoubleSplitAddCommonParamInterceptor());
        GET_INTERCEPTORS.add(new RequestInterceptor());
    }
}
