/*
 * Defines an interceptor chain: an interceptor reads the chain's request and calls proceed with a
 * request and a callback, which gets the response and may throw.
 */
package com.galtaria.android.networkbase.interceptor;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;

public interface BestNetInterceptor {

    void intercept(BestNetChain bestNetChain) throws Exception;

    interface BestNetChain {

        BestNetRequest request();

        void proceed(BestNetRequest request, BestNetChainCallBack listener) throws Exception;

    }

    interface BestNetChainCallBack {
        void onResponse(BestNetResponse response) throws Exception;
    }

}
