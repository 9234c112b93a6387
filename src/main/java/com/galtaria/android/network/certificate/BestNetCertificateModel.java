/*
 * Fetches the certificate fingerprint list with one POST and hands a successful result to the
 * shared FingerPrintsCache singleton. request() builds an empty BaseRequest and a fresh
 * BestNetBaseConfig for each call. It passes both, with an anonymous listener, to
 * BestNetService.doPostInThread, and the listener's methods are where the outcome arrives. Only
 * success changes state; failures and connection errors are just logged under the "cert" tag.
 */
package com.galtaria.android.network.certificate;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.BaseRequest;
import com.galtaria.android.network.encrypt.BestNetEncryptEum;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.risk.BestNetRiskEum;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.https.CertificateResponse;
import com.galtaria.android.networkbase.util.https.FingerPrintsCache;

/**
 * description: 证书获取接口
 */
public class BestNetCertificateModel {

    //获取证书接口地址
    private static final String CERTIFICATE_LIST = "/gapi/wireless/certificateFingerPrintEnc";

    /**
     * 发起获取证书请求
     *
     */
    public static void request() {
        BaseRequest baseRequest = new BaseRequest();

        BestNetBaseConfig bestNetBaseConfig = new BestNetBaseConfig();
        bestNetBaseConfig.serviceVersion = BestNetBaseConfig.SERVICE_VERSION_2;
        bestNetBaseConfig.encryptKind = BestNetEncryptEum.SHEILD_ENCRPYT;
        bestNetBaseConfig.is_Ssl = false;
        bestNetBaseConfig.useComm = true;
        // The risk kind follows whether the common-params provider currently supplies a RISK0
        // value: non-null selects RISK0, null falls back to RISK1.
        bestNetBaseConfig.riskKind = BestNetRiskInterceptor.getCommParsInterface().getCommParamsRisk0() != null
                ? BestNetRiskEum.RISK0 : BestNetRiskEum.RISK1;

        BestNetService.getInstance().doPostInThread(CERTIFICATE_LIST,
                null, baseRequest, bestNetBaseConfig, false, new BestNetCallBackListener<CertificateResponse>() {

            @Override
            public void onSuccess(CertificateResponse response) {
                BestLog.d("cert", response.getVersion());
                // Only this path updates the cache, so a failed or unreachable call leaves the
                // fingerprints it already holds unchanged.
                FingerPrintsCache.getInstance().update(response);
            }

            @Override
            public void onFailed(String errorCode, String statusInfo) {
                // Failure is logged and nothing else happens, so a new fetch needs another
                // request() call.
                BestLog.d("cert", "errorCode" + errorCode);
            }

            @Override
            public void onConnectError(int statusCode, String url) {
                BestLog.d("cert", "statusCode" + url);
            }
        });
    }

}
