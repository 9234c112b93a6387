/*
 * Single entry point for asynchronous HTTP calls. doGet and doPost build a BestNetRequest and run
 * it through an interceptor chain on an RxJava io thread. The JSON data is parsed into the
 * callback's generic type, and success or failure is reported on the main thread or an io thread.
 * The singleton also keeps the application context set by init. Each call returns a
 * BestNetRequestController that holds the Disposable of its pipeline.
 */
package com.galtaria.android.networkbase.service;

import android.content.Context;
import android.text.TextUtils;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.refactor.ChainCallback;
import com.galtaria.android.network.refactor.NetworkSDK;
import com.galtaria.android.network.refactor.RealChain;
import com.galtaria.android.network.utils.GsonUtils;
import com.galtaria.android.network.utils.InnerErrorCode;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetBaseURL;
import com.galtaria.android.networkbase.BestNetErrorCode;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetRequestController;
import com.galtaria.android.networkbase.BestNetRequestKind;
import com.galtaria.android.networkbase.BestNetRequestMethod;
import com.galtaria.android.networkbase.BestNetResponseWrapper;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;
import com.galtaria.android.networkbase.load.EncryptStart;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public class BestNetService {

    /**
     * volatile is what lets the unlocked read in getInstance see a fully built object rather than
     * a partly constructed one.
     */
    private volatile static BestNetService instance;

    /** application context */
    private Context context;

    private BestNetService() {
    }

    /**
     * Keeps the application context instead of the one passed in, so an Activity handed over is
     * not retained. Must run before getApplicationContext returns non-null, and a null argument
     * throws.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initEncryptLibs(String publicKey, String cid) {
        EncryptStart.getInstance(publicKey, cid).execute();
    }


    public Context getApplicationContext() {
        return context;
    }

    private static final String URL_LINE = "/";
    private static final String URL_MAPI = "/mapi/";

    /**
     * The outer null check skips locking after the first call. The inner one stops two threads
     * that both saw null from each creating an instance.
     */
    public static BestNetService getInstance() {
        if (instance == null) {
            synchronized (BestNetService.class) {
                if (instance == null) {
                    instance = new BestNetService();
                }
            }
        }
        return instance;
    }

    /**
     * A GET sends no body (param is null), and its callbacks are always delivered on the main
     * thread.
     */
    public BestNetRequestController doGet(String url, Map headers, BestNetBaseConfig bestNetBaseConfig, BestNetCallBackListener callBack) {
        return doRequest(url, headers, null, bestNetBaseConfig, true, BestNetRequestMethod.HTTP_GET, callBack);
    }

    /**
     * Callbacks arrive on the main thread. Use doPostInThread with false to receive them on an io
     * thread instead.
     */
    public <T> BestNetRequestController doPost(String url, Map headers, Object param, BestNetBaseConfig configInfo, BestNetCallBackListener<T> callBack) {
        return doPostInThread(url, headers, param, configInfo, true, callBack);
    }

    public <T> BestNetRequestController doPostInThread(String url, Map headers, Object param, BestNetBaseConfig configInfo, boolean isCallBackInUiThread, BestNetCallBackListener<T> callBack) {
        return doRequest(url, headers, param, configInfo, isCallBackInUiThread, BestNetRequestMethod.HTTP_POST, callBack);
    }

    /**
     * Returns at once, and the callback fires later. onSuccess or onFailed reflect the converted
     * result, while onResponseFailed(RUN_ERROR) is used when any stage of the pipeline throws.
     */
    private <T> BestNetRequestController doRequest(String url, Map headers, final Object param, BestNetBaseConfig configInfo, final boolean isCallBackInUiThread, final int methodType, final BestNetCallBackListener<T> callBack) {
        final BestNetRequestController requestControl = new BestNetRequestController();
        final BestNetRequest request = new BestNetRequest();
        final BestNetBaseConfig config;
        // A null config falls back to defaults, so the useBaseUrl and serviceVersion checks below
        // can read it without a null check.
        if (configInfo == null) {
            config = new BestNetBaseConfig();
        } else {
            config = configInfo;
        }

        // Relative paths get the base URL in front. For serviceVersion 2 this goes through
        // getApiUrl2; otherwise it is plain concatenation, e.g. base ".../mapi/" plus "pay" gives
        // ".../mapi/pay".
        if (config.useBaseUrl) {
            if (TextUtils.equals(config.serviceVersion, BestNetBaseConfig.SERVICE_VERSION_2)) {
                url = getApiUrl2(url);
            } else {
                url = BestNetBaseURL.getURL() + url;
            }
        }

        request.setUrl(url);
        String url1 = request.getUrl();

        // These endpoints are switched off on the client side
        if (url1 != null && (url1.equals("https://mapi.payservice.example/mapi/pfInfo") || url1.equals("https://mapi.payservice.example/mapi/hotfixresult"))) {
            // A disabled endpoint is failed synchronously on the caller's thread, nothing is sent,
            // and the returned controller has no disposable set.
            if (callBack != null) {
                callBack.onFailed(InnerErrorCode.INNER_ERROR_PFINFO, "客户端主动关停");
            }
            return requestControl;
        }
        request.setHeaders(headers);

        request.setBestNetBaseConfig(config);
        request.setRequestMethod(methodType);
        request.setRequestKind(BestNetRequestKind.HTTP_ASYN);
        // Subscribe only carries the request and callback here. The anonymous override runs on an
        // io thread because of subscribeOn, so serialising param and running the interceptor chain
        // stay off the caller's thread.
        Disposable disposable = Observable.create(new Subscribe<BestNetResponseWrapper<String>>(request, callBack) {
            @Override
            public void subscribe(ObservableEmitter<BestNetResponseWrapper<String>> emitter)
                    throws Exception {
                try {
                    request.setBody(BestNetStringUtils.objectToJsonStr(param));

                    // The chain starts at interceptor index 0, with POST using the POST list and
                    // any other method the GET list. If the chain never calls onResponse, the
                    // stream never emits and the callback is never invoked.
                    RealChain chain = new RealChain(
                            methodType == BestNetRequestMethod.HTTP_POST ? NetworkSDK.POST_INTERCEPTORS : NetworkSDK.GET_INTERCEPTORS,
                            0,
                            request,
                            new ChainCallback() {
                                @Override
                                public void onResponse(BestNetResponseWrapper<String> response) {
                                    // Completing straight after the single onNext ends the stream,
                                    // so the map and subscriber below handle exactly that one
                                    // response.
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }
                            });
                    chain.proceedRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<BestNetResponseWrapper<String>, BestNetResponseWrapper<T>>() {
                    @Override
                    public BestNetResponseWrapper<T> apply(BestNetResponseWrapper<String> originResponse) throws Exception {

                        BestNetResponseWrapper<T> resultWrapper = new BestNetResponseWrapper<T>();
                        // A null response becomes a failure with an empty code and message, so the
                        // subscriber reports it through onFailed.
                        if (originResponse == null) {
                            resultWrapper.setSuccess(false);
                            resultWrapper.setErrorCode("");
                            resultWrapper.setErrorMsg("");
                            return resultWrapper;
                        }

                        // Status, code and message are copied unchanged. Data is filled only when
                        // the call succeeded, returned non-null data and a callback exists, so
                        // failures reach onFailed with data unset.
                        resultWrapper.setErrorMsg(originResponse.getErrorMsg());
                        resultWrapper.setErrorCode(originResponse.getErrorCode());
                        resultWrapper.setSuccess(originResponse.isSuccess());

                        if (callBack != null) {
                            // The target type comes from the callback's generic superclass; e.g.
                            // an anonymous subclass of a listener typed with User yields User. The
                            // cast runs before the success check, so a callback class without a
                            // parameterized superclass throws here, and the error handler reports
                            // RUN_ERROR even when the response itself failed.
                            ParameterizedType genType = (ParameterizedType) callBack.getClass().getGenericSuperclass();

                            if (originResponse.isSuccess() && originResponse.getData() != null) {
                                Gson gson = GsonUtils.getGson();
                                try {
                                    T t = gson.fromJson(originResponse.getData(), genType.getActualTypeArguments()[0]);
                                    resultWrapper.setData(t);
                                } catch (Exception e) {
                                    // If Gson cannot parse into T, the raw JSON string is passed
                                    // on as data through an unchecked cast. The nested catch turns
                                    // a failure there into a failed result with INNER_ERROR_00004.
                                    BestLog.e("best-net-sdk", "非法的json，即将特殊处理", e);

                                    try {
                                        resultWrapper.setData((T) originResponse.getData());
                                    } catch (Exception e1) {
                                        BestLog.e("best-net-sdk", "特殊处理失败，返回数据为空", e1);
                                        resultWrapper.setErrorMsg("服务异常，请稍候重试");
                                        resultWrapper.setErrorCode(InnerErrorCode.INNER_ERROR_00004);
                                        resultWrapper.setSuccess(false);
                                    }

                                }
                            }


                        }
                        return resultWrapper;
                    }
                })
                .observeOn(isCallBackInUiThread ? AndroidSchedulers.mainThread()
                        : Schedulers.io())
                .subscribe(new Consumer<BestNetResponseWrapper<T>>() {
                    @Override
                    public void accept(BestNetResponseWrapper<T> responseResultWithObj)
                            throws Exception {
                        // Without a callback the converted result is simply dropped.
                        if (callBack == null) {
                            return;
                        }
                        if (responseResultWithObj.isSuccess()) {

                            callBack.onSuccess(responseResultWithObj.getData());
                        } else {
                            callBack.onFailed(responseResultWithObj.getErrorCode(), responseResultWithObj.getErrorMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Exceptions from the emitter or the map step land here. The callback then
                        // gets RUN_ERROR through onResponseFailed, not onFailed.
                        BestLog.e("网络请求异常", throwable);
                        if (callBack != null) {
                            callBack.onResponseFailed(BestNetErrorCode.RUN_ERROR);
                        }
                    }
                });

        // Callers keep the controller to reach this subscription after the method has returned.
        requestControl.setDisposable(disposable);
        return requestControl;
    }

    /**
     * Holds the request and callback for the emitter built in doRequest. The base subscribe emits
     * nothing, so an instance only produces items through an overriding subclass.
     */
    public class Subscribe<T> implements ObservableOnSubscribe<T> {
        BestNetRequest request;
        BestNetCallBackListener callback;

        public Subscribe(BestNetRequest request, BestNetCallBackListener callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void subscribe(ObservableEmitter<T> e) throws Exception {
        }
    }

    /**
     * For a base of ".../mapi/" and a path of "/v2/order" the result is ".../v2/order". Bases that
     * do not end in "/mapi/" are used unchanged, and replace removes every occurrence of "/mapi/"
     * in the base, not only the trailing one.
     */
    private String getApiUrl2(String servicePath) {
        String baseUrl = BestNetBaseURL.getURL();
        if (baseUrl.endsWith(URL_MAPI)) {
            baseUrl = baseUrl.replace(URL_MAPI, "");
        }

        return baseUrl + servicePath;
    }

}
