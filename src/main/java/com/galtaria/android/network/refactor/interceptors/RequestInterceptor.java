/*
 * Sends the request over HTTP with OkHttp and turns the reply into a BestNetResponseWrapper that
 * is passed to chain.proceedResponse. Headers are copied from the request. A POST carries the body
 * as JSON, and any other method is sent as a GET. A shared static client is used unless the
 * request's config asks for its own timeout or turns SSL off, in which case a new client is built
 * for that call. Network failures and non-success server replies both pass through
 * getErrortResponseWrapper, which also reports the failure to BestNetworkConfig. interceptResponse
 * is left empty because this interceptor starts the response path itself.
 */
package com.galtaria.android.network.refactor.interceptors;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.BestNetworkConfig;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.network.utils.InnerErrorCode;
import com.galtaria.android.network.utils.NetworkLog;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetRequestMethod;
import com.galtaria.android.networkbase.BestNetResponseWrapper;
import com.galtaria.android.networkbase.service.OkHttpClientAdapter;
import com.galtaria.android.networkbase.service.OkHttpClientConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * http请求执行
 */
public class RequestInterceptor implements AsyncInterceptor {

    /**
     * Content type for POST bodies; the body string is sent as UTF-8 JSON.
     */
    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built once in the static block with the default request timeout and SSL on; shared by every
     * request for which getClient does not build its own client.
     */
    private static OkHttpClient sClient;

    static {
        final OkHttpClientAdapter adapter = new OkHttpClientAdapter();
        adapter.connectTimeout(OkHttpClientConfig.REQUEST_TIME_OUT_SECONDS);
        sClient = adapter.setSslHttp(true);
    }

    @Override
    public void interceptRequest(final Chain chain) {
        final BestNetRequest netRequest = chain.getRequest();

        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = netRequest.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" rather than
                // passing null to addHeader.
                builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        // Only POST gets a body; every other method value becomes a plain GET, and the request
        // body is not sent.
        if (BestNetRequestMethod.HTTP_POST == netRequest.getRequestMethod()) {
            RequestBody requestBody = RequestBody.create(JSON, netRequest.getBody());
            builder.post(requestBody);
        } else {
            builder.get();
        }

        final Request okRequest = builder.url(netRequest.getUrl()).build();

        // enqueue runs the call off the current thread, and exactly one of the callbacks below
        // advances the chain.
        getClient(netRequest).newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BestLog.e(Constants.TAG, netRequest.getUrl(), e);
                String errrorCode;
                String errorMsg;
                // Failures map to three inner error codes: unknown host, socket timeout, and every
                // other IOException.
                if (e instanceof UnknownHostException) {
                    errrorCode = InnerErrorCode.INNER_ERROR_00000;
                    errorMsg = "网络不给力";
                } else if (e instanceof SocketTimeoutException) {
                    errrorCode = InnerErrorCode.INNER_ERROR_00005;
                    errorMsg = "请求连接超时";
                } else {
                    errrorCode = InnerErrorCode.INNER_ERROR_00002;
                    errorMsg = "网络异常，请检查网络设置";
                }
                chain.proceedResponse(getErrortResponseWrapper(netRequest.getUrl(), errrorCode, errorMsg));

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The exchange is saved to the network log first; a failure there is printed
                    // and does not stop the reply from being processed.
                    NetworkLog.save(okRequest, response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BestNetResponseWrapper<String> responseWrapper;
                try {
                    // The body must be a JSON envelope. For example,
                    // {"success":true,"result":{"a":1}} becomes a success wrapper whose data is
                    // the text {"a":1}.
                    String body = response.body().string();

                    JSONObject object = new JSONObject(body);
                    String errorCode = object.optString("errorCode");
                    String errorMsg = object.optString("errorMsg");
                    // A missing success field counts as false, and the reply becomes an error
                    // wrapper carrying the server's errorCode and errorMsg, which are empty
                    // strings when absent.
                    if (object.optBoolean("success")) {
                        responseWrapper = new BestNetResponseWrapper<>();
                        responseWrapper.setErrorMsg(errorMsg);
                        responseWrapper.setErrorCode(errorCode);
                        responseWrapper.setSuccess(true);

                        responseWrapper.setData(object.optString("result"));
                        responseWrapper.setDataCenter(object.optString("dataCenter"));
                    } else {
                        responseWrapper = getErrortResponseWrapper(netRequest.getUrl(), errorCode, errorMsg);
                    }
                    chain.proceedResponse(responseWrapper);
                    BestLog.dJ("");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseWrapper = getErrortResponseWrapper(netRequest.getUrl(), InnerErrorCode.INNER_ERROR_00001, "服务异常，请稍候重试");
                    chain.proceedResponse(responseWrapper);
                }
            }
        });
    }


    /**
     * 获取错误信息时使用
     *
     * @param requestUrl 请求url
     * @param errrorCode 错误码
     * @param errorMsg   错误信息
     * @return 响应对象
     */
    private BestNetResponseWrapper<String> getErrortResponseWrapper(String requestUrl, String errrorCode, String errorMsg) {
        // Every error wrapper first reports its URL, code and message through
        // BestNetworkConfig.callBackNetFailure, then is built with success false.
        BestNetworkConfig.callBackNetFailure(requestUrl, errrorCode, errorMsg);
        BestNetResponseWrapper<String> responseWrapper = new BestNetResponseWrapper<>();
        responseWrapper.setSuccess(false);
        responseWrapper.setErrorCode(errrorCode);
        responseWrapper.setErrorMsg(errorMsg);
        return responseWrapper;
    }

    @Override
    public void interceptResponse(Chain chain) {

    }

    /**
     * Chooses the client for one request: the shared one by default, or a new one when the config
     * enables a positive timeout or turns SSL off.
     */
    private OkHttpClient getClient(BestNetRequest netRequest) {
        OkHttpClient client = sClient;
        BestNetBaseConfig config = netRequest.getBestNetBaseConfig();

        boolean buildNewClient =
                ((config.enableTimeout && config.timeout > 0)
                        || !config.is_Ssl);

        // A rebuilt client takes config.timeout as its connect timeout and the config's SSL flag;
        // for example, timeout 30 with is_Ssl false gives a non-SSL client with connect timeout
        // 30.
        if (buildNewClient) {
            final OkHttpClientAdapter adapter = new OkHttpClientAdapter();
            adapter.connectTimeout(config.timeout);
            client = adapter.setSslHttp(config.is_Ssl);
        }

        return client;
    }
}
