/*
 * Prepares the request body for risk control before the request moves on. It copies the body's
 * appType onto the request. Then, when the config names a risk kind and a common-parameter
 * provider is set on BestNetRiskInterceptor, it merges that kind's common parameters into the JSON
 * body. The request continues with proceedRequest whether or not the merge happened, and responses
 * pass through unchanged.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.text.TextUtils;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.network.risk.BestNetRiskEum;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.util.BestNetStringUtils;

import org.json.JSONObject;

/**
 * 风控处理器
 */
public class RiskAsyncInterceptor implements AsyncInterceptor {
    @Override
    public void interceptRequest(Chain chain) {
        BestNetRequest netRequest = chain.getRequest();

        //获取请求的data的appType,给风控使用
        String appType = BestNetStringUtils.getJsonString(netRequest.getBody(), "appType");
        netRequest.setAppType(appType);

        // Both a non-empty riskKind and a registered provider are needed; otherwise the body is
        // left as it is.
        if (!TextUtils.isEmpty(netRequest.getBestNetBaseConfig().riskKind) && BestNetRiskInterceptor.commParsInterface != null) {

            JSONObject commParam = null;
            // Only RISK0, RISK1 and RISK2 supply parameters; any other kind leaves commParam null
            // and skips the merge.
            switch (netRequest.getBestNetBaseConfig().riskKind) {
                case BestNetRiskEum.RISK0:
                    commParam = BestNetRiskInterceptor.commParsInterface.getCommParamsRisk0();
                    break;
                case BestNetRiskEum.RISK1:
                    commParam = BestNetRiskInterceptor.commParsInterface.getCommParamsRisk1();
                    break;
                case BestNetRiskEum.RISK2:
                    commParam = BestNetRiskInterceptor.commParsInterface.getCommParamsRisk2();
                    break;
            }
            if (commParam != null) {
                try {

                    JSONObject jsonObject = new JSONObject(netRequest.getBody());
                    // The body is rebuilt from jsonObject after deepMerge, with riskOverride
                    // passed through as the merge's third argument.
                    BestNetStringUtils.deepMerge(commParam,
                            jsonObject,
                            netRequest.getBestNetBaseConfig().riskOverride);
                    netRequest.setBody(jsonObject.toString());
                } catch (Exception e) {
                    // If the body is not valid JSON, the error is logged and the request goes on
                    // with its body unchanged.
                    BestLog.e(Constants.TAG, e);
                }
            }
        }

        chain.proceedRequest(netRequest);
    }

    @Override
    public void interceptResponse(Chain chain) {
        chain.proceedResponse(chain.getResponse());
    }
}
