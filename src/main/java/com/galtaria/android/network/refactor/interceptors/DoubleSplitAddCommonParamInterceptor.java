/*
 * When a DoubleRequestInter is registered with DoubleRequestInterceptor, rewrites the JSON request
 * body. It adds splitTag, a splitOperatorNo supplied for the body's productNo, and an appType. The
 * appType comes from the request or, if that is empty, from the provider. Responses pass through
 * unchanged.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.text.TextUtils;

import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.util.BestNetStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleSplitAddCommonParamInterceptor implements AsyncInterceptor
{

    /**
     * Public and mutable, so whatever value it holds when a request passes is written into that
     * body.
     */
    public static String SPLIT_TAG = "true";

    @Override
    public void interceptRequest(Chain chain)
    {

        BestNetRequest taskNetRequest = chain.getRequest();
        DoubleRequestInterceptor.DoubleRequestInter doubleRequestInter = DoubleRequestInterceptor.getDoubleRequestInter();
        if (doubleRequestInter != null)
        {
            String body = taskNetRequest.getBody();
            String productNo = BestNetStringUtils.getJsonString(taskNetRequest.getBody(), "productNo");
            if (body != null)
            {
                try
                {
                    JSONObject jsonBody = new JSONObject(body);
                    jsonBody.put("splitTag", SPLIT_TAG);
                    // Both branches end with the provider's value in splitOperatorNo, replacing
                    // any value the caller put in the body.
                    if (jsonBody.has("splitOperatorNo"))
                    {
                        jsonBody.remove("splitOperatorNo");
                        jsonBody.put("splitOperatorNo", doubleRequestInter.getSplitOperatorNo(productNo));

                    }
                    else
                    {
                        jsonBody.put("splitOperatorNo", doubleRequestInter.getSplitOperatorNo(productNo));
                    }

                    if (!TextUtils.isEmpty(taskNetRequest.getAppType()))
                    {
                        jsonBody.put("appType", taskNetRequest.getAppType());
                    }
                    else
                    {
                        jsonBody.put("appType", doubleRequestInter.getAppType());
                    }
                    body = jsonBody.toString();
                    taskNetRequest.setBody(body);
                } catch (JSONException e)
                {
                    // A body that is not a JSON object is left as it was, and the request still
                    // proceeds.
                    e.printStackTrace();
                }
            }
        }

        chain.proceedRequest(taskNetRequest);
    }

    @Override
    public void interceptResponse(Chain chain)
    {
        chain.proceedResponse(chain.getResponse());
    }
}
