/*
 * Sends GET and POST requests through OkHttp and turns the results into BestNetResponse objects. A
 * process-wide instance takes its client from a BestClientAdapter. handleAsyn first sets the
 * timeout and replaces the client with the adapter's SSL-configured one, then enqueues the call
 * and passes the converted result to a RequestCallBack; handleSyn blocks on the current client.
 * Any HTTP reply becomes a successful response carrying the status and body, and an IOException
 * becomes a failed one carrying a BestNetErrorCode.
 */
package com.galtaria.android.networkbase.service;

import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetErrorCode;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetRequestMethod;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.interfaces.RequestCallBack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求，封装OkHttp
 */
public class BestNetHttpService extends BaseBestNetService<OkHttpClient, OkHttpClient.Builder> {

    private static volatile BestNetHttpService instance;
    /**
     * Every POST body, sync or async, is sent with this JSON content type.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all requests on the instance; handleAsyn overwrites it with the adapter's result,
     * and handleSyn then uses whichever client was set last.
     */
    private OkHttpClient okHttpClient;
    private BestClientAdapter<OkHttpClient, OkHttpClient.Builder> mAdapter;

    public BestNetHttpService() {
        this(new OkHttpClientAdapter());
    }

    /**
     * The client is read from the adapter once, here; the parameter has a raw type, so its generic
     * types are not checked.
     */
    public BestNetHttpService(BestClientAdapter adapter) {
        this.mAdapter = adapter;
        okHttpClient = mAdapter.getClient();
    }

    @Override
    public OkHttpClient.Builder getClientBuilder() {
        return mAdapter.getClientBuilder();
    }

    @Override
    public void connectTimeout(long timeout) {
        mAdapter.connectTimeout(timeout);
    }

    /**
     * Lazy double-checked creation; the volatile field makes the built instance visible to other
     * threads, and it always uses the default OkHttpClientAdapter.
     */
    public static BestNetHttpService getInstance() {
        if (instance == null) {
            synchronized (BestNetHttpService.class) {
                if (instance == null) {
                    instance = new BestNetHttpService();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks the calling thread until the call ends, so it must not run on the Android main
     * thread. A call that fails or isn't made gives a new, empty BestNetResponse.
     */
    public BestNetResponse handleSyn(final BestNetRequest request) {

        Response response = null;
        // 0: GET, 1: POST
        if (request.getRequestMethod() == BestNetRequestMethod.HTTP_GET) {
            response = getSyn(request.getUrl(), request.getHeaders());
        } else if (request.getRequestMethod() == BestNetRequestMethod.HTTP_POST) {
            response = postSyn(request.getUrl(), request.getHeaders(), request.getBody());
        }

        return response != null ? handleSuccessResp(response) : new BestNetResponse();
    }

    public void handleAsyn(final BestNetRequest request, final RequestCallBack asynCallBack) {

        BestNetBaseConfig bestNetBaseConfig = request.getBestNetBaseConfig();
        // Example: enableTimeout true with timeout 15 passes 15 to the adapter; enableTimeout
        // false, or a timeout of 0 or below, passes REQUEST_TIME_OUT_SECONDS.
        if (bestNetBaseConfig.enableTimeout && bestNetBaseConfig.timeout > 0) {
            connectTimeout(bestNetBaseConfig.timeout);
        } else {
            connectTimeout(OkHttpClientConfig.REQUEST_TIME_OUT_SECONDS);
        }

        // Must come before the switch so the call below is built on the client that matches this
        // request's is_Ssl setting.
        okHttpClient = mAdapter.setSslHttp(request.getBestNetBaseConfig().is_Ssl);

        // Any other method sends nothing and never calls asynCallBack.
        switch (request.getRequestMethod()) {
            case BestNetRequestMethod.HTTP_GET:
                getAsyn(request.getUrl(), request.getHeaders(), new OKhttpBestNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        // Runs on an OkHttp worker thread, not the caller's; any HTTP status,
                        // including 404 or 500, arrives here and is reported as successful.
                        asynCallBack.onResult(handleSuccessResp(response));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        call.clone();
                        asynCallBack.onResult(handleFailedResp(e));
                        e.printStackTrace();
                    }
                });
                break;
            case BestNetRequestMethod.HTTP_POST:
                postAsyn(request.getUrl(), request.getHeaders(), request.getBody(), new OKhttpBestNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        asynCallBack.onResult(handleSuccessResp(response));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        asynCallBack.onResult(handleFailedResp(e));
                        e.printStackTrace();
                    }
                });
                break;
        }
    }

    /**
     * successful is set first and cleared only if reading the body throws, in which case the
     * status code is already set; body().string() reads the whole body into memory.
     */
    private BestNetResponse handleSuccessResp(Response response) {
        BestNetResponse res = new BestNetResponse();
        res.setSuccessful(true);
        try {
            res.setStatusCode(response.code());
            res.setBody(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            res.setSuccessful(false);
        }

        return res;
    }

    /**
     * The status codes set here are BestNetErrorCode values, not HTTP codes, and
     * BestNetCallBackListener.onResponseFailed turns them into messages.
     */
    private BestNetResponse handleFailedResp(IOException e) {
        BestNetResponse res2 = new BestNetResponse();
        res2.setSuccessful(false);
        // 1: 域名解析失败, 3: 连接超时, 2: 其他错误
        if (e instanceof UnknownHostException) {
            res2.setStatusCode(BestNetErrorCode.FAILED_NO_NET);
        } else if (e instanceof SocketTimeoutException) {
            res2.setStatusCode(BestNetErrorCode.FAILED_NET_TIMEOUT);
        } else {
            res2.setStatusCode(BestNetErrorCode.FAILED_NET_ERROR);
        }
        return res2;
    }

    /**
     * Blocks until the server replies; an IOException is printed and swallowed, so the caller gets
     * null and handleSyn returns an empty response.
     */
    private Response getSyn(String url, Map headers) {

        Response response = null;
        Request.Builder builder = new Request.Builder();

        addHeaders(builder, headers);

        Request request = builder.get().url(url).build();
        Call call = okHttpClient.newCall(request);

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private Response postSyn(String url, Map headers, String body) {
        Response response = null;
        // The body string is sent as it is with the JSON media type; it is not checked to be JSON.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, body);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        Request request = builder.post(requestBody).url(url).build();
        Call call = okHttpClient.newCall(request);
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private void getAsyn(String url, Map headers, final OKhttpBestNetCall myBestNetCall) {

        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        Request request = builder.get().url(url).build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; OkHttp later runs exactly one of the two callbacks on a worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myBestNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myBestNetCall.success(call, response);
            }
        });
    }

    private void postAsyn(String url, Map headers, String body, final OKhttpBestNetCall myBestNetCall) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, body);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        Request request = builder.post(requestBody).url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myBestNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myBestNetCall.success(call, response);
            }
        });
    }


    /**
     * Keys and values go through String.valueOf, so a null value is sent as the text null;
     * addHeader appends, so a key repeated in different forms yields several headers.
     */
    private void addHeaders(Request.Builder builder, Map headers) {
        if (headers == null) {
            return;
        }

        Set<Map.Entry<Object, Object>> headersSet = headers.entrySet();
        Iterator iterator = headersSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> element = (Map.Entry<Object, Object>) iterator.next();
            Object headerKey = element.getKey();
            Object headerValue = element.getValue();
            builder.addHeader(String.valueOf(headerKey), String.valueOf(headerValue));
        }
    }


    /**
     * Bridges OkHttp's Callback to the success and failed handlers built in handleAsyn.
     */
    public interface OKhttpBestNetCall {

        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);

    }

}
