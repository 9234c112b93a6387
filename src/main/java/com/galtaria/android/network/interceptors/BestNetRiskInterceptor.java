/*
 * Holds one process-wide RiskParsInterface in a static field, set and read through static
 * accessors; its three methods each return a JSONObject.
 */
package com.galtaria.android.network.interceptors;

import org.json.JSONObject;

public class BestNetRiskInterceptor {

    public interface RiskParsInterface {
        JSONObject getCommParamsRisk0();

        JSONObject getCommParamsRisk1();

        JSONObject getCommParamsRisk2();
    }

    /**
     * Null until set; setCommParsInterface replaces any earlier value.
     */
    public static RiskParsInterface commParsInterface;

    public static void setCommParsInterface(RiskParsInterface commParsInterface) {
        BestNetRiskInterceptor.commParsInterface = commParsInterface;
    }

    public static RiskParsInterface getCommParsInterface() {
        return commParsInterface;
    }

}
