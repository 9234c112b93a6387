/*
 * Builds BestNetBaseConfig objects from flag arguments, and both shorter overloads delegate to the
 * six-argument form with fixed defaults.
 */
package com.galtaria.android.network.utils;

import com.galtaria.android.networkbase.BestNetBaseConfig;

public final class NetWorkConfigUtils {
    /**
     * Creates a fresh config on every call and copies each argument into its matching field;
     * timeout, serviceVersion, encyType and the other fields keep the initial values from
     * BestNetBaseConfig.
     */
    public static BestNetBaseConfig getConfig(String encryptKind, String riskKind, boolean sessionKey, boolean doubleRequest, boolean baseURL, boolean isComm) {

        BestNetBaseConfig netConfig = new BestNetBaseConfig();
        netConfig.encryptKind = encryptKind;
        netConfig.riskKind = riskKind;
        netConfig.useSessionKey = sessionKey;
        netConfig.useDoubleRequest = doubleRequest;
        netConfig.useBaseUrl = baseURL;
        netConfig.useComm = isComm;
        return netConfig;
    }

    public static BestNetBaseConfig getConfig(String encryptKind, String riskKind, boolean sessionKey, boolean doubleRequest) {

        // Fills useBaseUrl with true and useComm with false.
        return getConfig(encryptKind, riskKind, sessionKey, doubleRequest, true, false);
    }

    public static BestNetBaseConfig getConfig(String encryptKind, String riskKind, boolean sessionKey) {
        // Also passes false for doubleRequest, so getConfig(e, r, true) gives session key on,
        // double request off, base URL on and comm off.
        return getConfig(encryptKind, riskKind, sessionKey, false, true, false);
    }
}
