/*
 * Encrypts a request in two stages. It first posts a nonce request to applySafeFactor carrying the
 * productNo and a value from CryptoOper.init. When the server answers, it encodes the original
 * body with the returned nonce. The encoded request is merged into risk-control parameters if an
 * interceptor supplies them, and the result goes to the listener given at construction. Because
 * the result arrives only through that listener, encrypt itself returns null; decrypt is not
 * implemented.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.network.encrypt.bean.GetNoceResponce;
import com.galtaria.android.network.encrypt.bean.GetNonce;
import com.galtaria.android.network.encrypt.crypto.CommonEncodeRequest;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.risk.BestNetRiskEum;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.galtaria.tools.crypto.CryptoOper;

import org.json.JSONObject;

public class NonceEncrypt implements Encrypt {

    /**
     * Set once per instance; EncryptUtils builds a new NonceEncrypt for each request.
     */
    public EncryptListener mEncryptListener;

    public NonceEncrypt(EncryptListener encryptListener) {
        this.mEncryptListener = encryptListener;
    }


    private final static String GETNONCE_URL = "applySafeFactor";

    @Override
    public String encrypt(BestNetRequest taskNetRequest) {

        // Final so that the anonymous callback can reuse it for the second-stage request.
        final String productNo= BestNetStringUtils.getJsonString(taskNetRequest.getBody(),"productNo");//产品编号
        GetNonce mGetNocePostBean = new GetNonce();
        mGetNocePostBean.setProductNo(productNo);
        mGetNocePostBean.setContent(CryptoOper.init(BestNetService.getInstance().getApplicationContext()));

        // The nonce call gets its own config, with riskKind RISK0 and useComm false, instead of
        // the outer request's config.
        BestNetBaseConfig netBaseConfig = new BestNetBaseConfig();
        netBaseConfig.riskKind = BestNetRiskEum.RISK0;
        netBaseConfig.useComm = false;

        BestNetService.getInstance().doPostInThread(GETNONCE_URL, null, mGetNocePostBean, netBaseConfig, false, new BestNetCallBackListener<GetNoceResponce>() {
            @Override
            public void onSuccess(GetNoceResponce responce) {
                String nonce = responce.getNonce();
                CommonEncodeRequest mEncodeRequest = new CommonEncodeRequest();
                mEncodeRequest.setProductNo(productNo);
                // Encodes the outer request's original body with the nonce from this response.
                mEncodeRequest.setContent(CryptoOper.encode(BestNetService.getInstance().getApplicationContext(), taskNetRequest.getBody(), nonce));
                JSONObject jsonObject = getRiskJsonObject();
                if (jsonObject != null) {
                    try {
                        //将风控参数和加密参数合并到一起
                        jsonObject = BestNetStringUtils.deepMerge(jsonObject, new JSONObject(BestNetStringUtils.objectToJsonStr(mEncodeRequest)), taskNetRequest.getBestNetBaseConfig().riskOverride);
                        String body = jsonObject.toString();
                        mEncryptListener.onEncryptSuccess(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A merge or JSON failure is reported as code 00002 rather than falling
                        // back to the unmerged body.
                        mEncryptListener.onEncryptFailed("00002", "nonce加密失败");
                    }
                } else {
                    mEncryptListener.onEncryptSuccess(BestNetStringUtils.objectToJsonStr(mEncodeRequest));
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                mEncryptListener.onEncryptFailed(code, msg);
            }

            @Override
            public void onConnectError(int error, String message) {
                // The connection error code is converted to its string form to fit
                // onEncryptFailed.
                mEncryptListener.onEncryptFailed(String.valueOf(error), message);
            }
        });
        return null;
    }

    /**
     * Prefers the RISK0 common parameters and falls back to RISK1. Returns null when no provider
     * is registered on BestNetRiskInterceptor, or when the RISK1 value is also null.
     */
    private JSONObject getRiskJsonObject() {

        JSONObject jsonParams = null;

        BestNetRiskInterceptor.RiskParsInterface commParsInterface = BestNetRiskInterceptor.getCommParsInterface();
        if (null == commParsInterface) {
            return null;
        }
        if (commParsInterface.getCommParamsRisk0() != null) {
            jsonParams = commParsInterface.getCommParamsRisk0();
        }
        else {
            jsonParams = commParsInterface.getCommParamsRisk1();
        }

        return jsonParams;
    }

    @Override
    public String decrypt(BestNetResponse bestNetResponse) {
        return null;
    }
}
