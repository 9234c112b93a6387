/*
 * Retries a request after a session failure. On the response side, when the request uses a session
 * key and a refresh handler is registered, the three session-failure error codes trigger
 * SessionKeyRefreshHelper.refresh. A new key resends a rebuilt request through
 * chain.proceedRequest, while certain refresh failures log the user out and attempt a fresh login.
 * Any other code, or any other refresh failure, forwards the original response. Retries are
 * submitted to a shared thread pool rather than run on the callback's thread.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.text.TextUtils;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.interceptors.refreshsession.BestNetRefreshSessionInterceptor;
import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.network.refactor.LogoutAndToReLoginHelper;
import com.galtaria.android.network.refactor.SessionKeyRefreshHelper;
import com.galtaria.android.network.utils.InnerErrorCode;
import com.galtaria.android.networkbase.BestNetErrorCode;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * session过期拦截刷新
 */
public class SessionKeyRefreshAsyncInterceptor implements AsyncInterceptor {

    /**
     * Shared by all instances; the SynchronousQueue holds no tasks, so each retry takes an idle
     * thread or a new one, up to 64, and idle extra threads end after 60 seconds.
     */
    private static ExecutorService sExecutorService = new ThreadPoolExecutor(1, 64,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());


    @Override
    public void interceptRequest(Chain chain) {
        // Requests pass through untouched; this interceptor acts only once a response comes back.
        chain.proceedRequest(chain.getRequest());
    }

    @Override
    public void interceptResponse(final Chain chain) {
        BestNetRequest netRequest = chain.getRequest();
        // Without session-key use or a registered refresh handler there is nothing to refresh, so
        // the response is forwarded as is.
        if (!netRequest.getBestNetBaseConfig().useSessionKey
                || BestNetRefreshSessionInterceptor.refreshSessionInterface == null) {
            chain.proceedResponse(chain.getResponse());
            return;
        }

        final BestNetResponseWrapper<String> response = chain.getResponse();
        // Only these three codes start a refresh; the chain then waits until a listener method
        // below either forwards a response or resends the request.
        switch (response.getErrorCode()) {
            case BestNetErrorCode.ERRORCODE_CODEINVALID:
            case BestNetErrorCode.ERRORCODE_SESSION_FAIL:
            case BestNetErrorCode.ERROR_CODE_SESSION_$FAIL:
                BestLog.dJ(Constants.TAG, "刷新sessionKey开始：", response.getErrorCode());
                SessionKeyRefreshHelper.refresh(new SessionKeyRefreshHelper.SessionKeyRefreshListener() {
                    @Override
                    public void refreshSuccess(final String newSessionKey) {
                        BestLog.dJ(Constants.TAG, "刷新sessionKey成功：", newSessionKey);
                        // The retry runs on the pool, so proceedRequest is not called on the
                        // refresh callback's thread.
                        sExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                BestNetRequest request = chain.getRequest();
                                // The resent request is built from the chain's current request
                                // with the new session key substituted.
                                BestNetRequest newRequest = request.makeNewRequestWithNewSessionKey(newSessionKey);
                                chain.proceedRequest(newRequest);
                            }
                        });
                    }

                    @Override
                    public void refreshFailed(String failedCode) {
                        BestLog.dJ(Constants.TAG, "刷新sessionKey失败：", failedCode);
                        // Only an invalid code, a session failure or an unusable version leads to
                        // logout and re-login; other failure codes return the original error
                        // response.
                        if (TextUtils.equals(failedCode, BestNetErrorCode.ERRORCODE_CODEINVALID)
                                || TextUtils.equals(failedCode, BestNetErrorCode.ERRORCODE_SESSION_FAIL)
                                || TextUtils.equals(failedCode, BestNetErrorCode.ERRORCODE_UNUSEABLE_VERSION)
                                ) {
                            logoutAndToReLogin(chain, response);
                        } else {
                            chain.proceedResponse(response);
                        }
                    }
                });
                break;
            default:
                chain.proceedResponse(response);
                break;
        }
    }

    /**
     * 退出登录并重新登录
     *
     * @param chain    调用链
     * @param response 响应
     */
    private void logoutAndToReLogin(final Chain chain, final BestNetResponseWrapper<String> response) {
        // Logout and re-login run through the helper; if re-login fails, the original error
        // response is returned unchanged.
        LogoutAndToReLoginHelper.logoutAndToReLogin(new LogoutAndToReLoginHelper.LogoutAndToReLoginListener() {
            @Override
            public void onReLoginFailed(String errorMsg) {
                chain.proceedResponse(response);
            }

            @Override
            public void onReLoginSuccess(String username, final String newSessionKey, boolean userChanged) {
                // If the same user logged back in, the request is resent with the new key. If the
                // user changed, it is not resent, and the original response is rewritten with a
                // user-change code and message.
                if (!userChanged) {
                    //重新发起请求
                    sExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            BestNetRequest originRequest = chain.getRequest();
                            BestNetRequest newRequest = originRequest.makeNewRequestWithNewSessionKey(newSessionKey);
                            chain.proceedRequest(newRequest);
                        }
                    });

                } else {
                    //用户退出了重新登录，提示重新登录
                    response.setErrorCode(InnerErrorCode.INNER_ERROR_USER_CHANGE);
                    response.setErrorMsg("账号已切换，请重试~");
                    chain.proceedResponse(response);
                }
            }
        });
    }
}
