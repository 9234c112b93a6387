/*
 * Entry point that passes a request to BestNetHttpService and forwards its result to the caller's
 * callback. Only GET or POST requests of kind HTTP_ASYN are sent; any other combination returns
 * without a request or a callback.
 */
package com.galtaria.android.networkbase.service;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetRequestKind;
import com.galtaria.android.networkbase.BestNetRequestMethod;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.interfaces.RequestCallBack;

/**
 * 网络请求实现
 * <p>
 * 处理回调
 */
public class BestNetRequestService {

    private static volatile BestNetRequestService instance;

    private BestNetRequestService() {
    }

    /**
     * Lazily created process-wide instance with no state of its own.
     */
    public static BestNetRequestService getInstance() {
        if (instance == null) {
            synchronized (BestNetRequestService.class) {
                if (instance == null) {
                    instance = new BestNetRequestService();
                }
            }
        }
        return instance;
    }

    public void doRequestImmediate(final BestNetRequest request, final RequestCallBack requestCallBack) {
        int requestMethod = request.getRequestMethod();
        int requestKind = request.getRequestKind();
        // 请求方式 0: GET, 1: POST；只有请求类型 0 才发起请求
        if (requestMethod == BestNetRequestMethod.HTTP_GET || requestMethod == BestNetRequestMethod.HTTP_POST) {
            // The wrapper callback only forwards the response, so requestCallBack runs on OkHttp's
            // worker thread, not the caller's.
            if (requestKind == BestNetRequestKind.HTTP_ASYN) {
                BestNetHttpService.getInstance().handleAsyn(request, new RequestCallBack() {
                    @Override
                    public void onResult(BestNetResponse response) {
                        requestCallBack.onResult(response);
                    }
                });
            }

        }
    }

}
