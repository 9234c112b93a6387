/*
 * Runs an ordered interceptor list as nested chains. The chain at index i hands the request to
 * interceptor i together with a new chain at i+1. When that interceptor hands back a response,
 * interceptor i-1 gets interceptResponse on chain i, and so on down to index 0, which calls the
 * caller's callback.
 */
package com.galtaria.android.network.refactor;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponseWrapper;

import java.util.List;

public class RealChain implements Chain {

    private int index;
    private List<AsyncInterceptor> asyncInterceptors;
    private ChainCallback chainCallback;
    private BestNetRequest request;
    private BestNetResponseWrapper<String> response;

    public RealChain(List<AsyncInterceptor> asyncInterceptors, int index, BestNetRequest request,
                     ChainCallback chainCallback) {
        this.asyncInterceptors = asyncInterceptors;
        this.index = index;
        this.request = request;
        this.chainCallback = chainCallback;
    }

    @Override
    public BestNetRequest getRequest() {
        return request;
    }

    @Override
    public BestNetResponseWrapper<String> getResponse() {
        return response;
    }

    public void setResponse(BestNetResponseWrapper<String> response) {
        this.response = response;
    }

    @Override
    public void proceedRequest(BestNetRequest request) {
        // Past the last interceptor nothing runs and no callback fires, so the last step has to
        // answer with proceedResponse; with an empty list, no answer ever comes.
        if (index < asyncInterceptors.size()) {
            Chain chain = new RealChain(asyncInterceptors, index + 1, request, new ChainCallback() {

                @Override
                public void onResponse(BestNetResponseWrapper<String> response) {
                    // For example, with three interceptors, interceptor 2 answers, then
                    // interceptors 1 and 0 get interceptResponse, and chain 0's callback reaches
                    // the caller.
                    if (index == 0) {
                        chainCallback.onResponse(response);
                    } else {
                        // Stored so that the earlier interceptor can read it through getResponse
                        // on the same chain it was given in interceptRequest.
                        setResponse(response);
                        asyncInterceptors.get(index - 1).interceptResponse(RealChain.this);
                    }
                }
            });
            AsyncInterceptor interceptor = asyncInterceptors.get(index);
            interceptor.interceptRequest(chain);
        }
    }

    @Override
    public void proceedResponse(BestNetResponseWrapper<String> response) {
        chainCallback.onResponse(response);
    }
}
