/*
 * Encrypts an outgoing request body and decrypts the incoming response through EncryptUtils
 * callbacks, passing each result on along the chain. On the request side, a copy of the request
 * carries the encrypted body forward. A failed encryption skips straight to the response side with
 * an error wrapper. On the response side, the decrypted wrapper is forwarded first; then, in debug
 * builds only, a summary of the URL, encryption kind, plaintext request body and result is logged.
 * Both directions finish asynchronously, so the chain is advanced from inside a listener rather
 * than on return.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.text.TextUtils;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.network.refactor.encrypt.DecryptListener;
import com.galtaria.android.network.refactor.encrypt.EncryptListener;
import com.galtaria.android.network.refactor.encrypt.EncryptUtils;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponseWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加密解密拦截器
 */
public class EncryptAsyncInterceptor implements AsyncInterceptor {


    /**
     * Hands the current request to EncryptUtils; the chain continues only when one of the two
     * listener methods below is called.
     */
    @Override
    public void interceptRequest(final Chain chain) {

        final BestNetRequest netRequest = chain.getRequest();

        EncryptUtils.encrypt(netRequest, new EncryptListener() {
            @Override
            public void onEncryptSuccess(String encryptBody) {
                // The encrypted body goes on a copy, so the request held by the chain keeps its
                // plaintext body.
                BestNetRequest request = netRequest.copy();
                // In debug builds the plaintext is recorded on both the original and the copy, so
                // the response-side log can read it back through chain.getRequest().
                if (BestLog.isDebug()) {
                    netRequest.setUnencryptedBody(netRequest.getBody());
                    request.setUnencryptedBody(netRequest.getBody());
                }
                request.setBody(encryptBody);
                chain.proceedRequest(request);

            }

            @Override
            public void onEncryptFailed(String errorCode, String errorMsg) {
                // An encryption failure never reaches the network; the request is answered
                // directly with this fixed error code and message.
                BestNetResponseWrapper<String> errorResponse = BestNetResponseWrapper.error("Inner00003", "服务异常，请稍候重试");
                chain.proceedResponse(errorResponse);
            }
        });
    }

    @Override
    public void interceptResponse(final Chain chain) {
        // Decryption works on the response that is already on the chain when this interceptor's
        // response side runs.
        EncryptUtils.decrypt(chain.getResponse(), new DecryptListener() {
            @Override
            public void onDecryptSuccess(BestNetResponseWrapper<String> responseWrapper) {
                // The response is forwarded before any logging, so the debug formatting below runs
                // after the chain has already moved on.
                chain.proceedResponse(responseWrapper);
                if (BestLog.isDebug()) {
                    BestNetRequest request = chain.getRequest();

                    String encryptKind = request.getBestNetBaseConfig().encryptKind;
                    String result = null;
                    // Builds a JSON summary shaped like the server envelope: success, result,
                    // errorCode, errorMsg, and dataCenter when it is not empty.
                    if (responseWrapper.getData() != null) {
                        try {
                            JSONObject rt = new JSONObject();
                            rt.put("success", responseWrapper.isSuccess());
                            String data = responseWrapper.getData();
                            // Data starting with "[" is tried as an array first and falls back to
                            // an object; anything else is parsed as an object.
                            if (data != null && data.startsWith("[")) {
                                try {
                                    rt.put("result", new JSONArray(responseWrapper.getData()));
                                } catch (Exception e) {
                                    rt.put("result", new JSONObject(responseWrapper.getData()));
                                }
                            } else {
                                rt.put("result", new JSONObject(responseWrapper.getData()));
                            }
                            rt.put("errorCode", responseWrapper.getErrorCode());
                            rt.put("errorMsg", responseWrapper.getErrorMsg());
                            if (!TextUtils.isEmpty(responseWrapper.getDataCenter()))
                                rt.put("dataCenter", responseWrapper.getDataCenter());
                            // If any parse step throws, result stays null and the log below prints
                            // the wrapper itself instead.
                            result = rt.toString();
                        } catch (Exception e) {
                        }
                    }
                    BestLog.d(Constants.TAG, ("\n" +
                                    "┌──" + "\n" +
                                    "请求地址：" + (request.getUrl()) + "\n" +
                                    "加密方式：" + (encryptKind) + "\n" +
                                    "请求参数：" + (request.getUnencryptedBody()) + "\n" +
                                    "请求结果：" + (result != null ? result : responseWrapper) + "\n" +
                                    "└──" + "\n")
                    );
                }
            }

            @Override
            public void onDecryptFailed() {
                // A decryption failure replaces the response with a fixed error wrapper whose code
                // differs from the encryption-failure code above.
                BestNetResponseWrapper<String> errorResponse = BestNetResponseWrapper.error("Inner00004", "服务异常，请稍候重试");
                chain.proceedResponse(errorResponse);

            }
        });

    }

}
