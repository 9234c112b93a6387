package com.besypay.android.network.urls;

import com.galtaria.android.network.refactor.interceptors.DoubleRequestInterceptor;
import com.galtaria.android.sp.BestSP;

import java.net.URI;

/**
 * 网关地址配置：当前环境（test/dev/preproduct/product，保存在BestSP中）及其网关地址。
 * <p>
 * The gateway base URL ("scheme://host:port/mapi/") is a setting: the system property
 * "best.mapi.url.&lt;environment&gt;", else "best.mapi.url", else the product gateway.
 */
public class BestUrls {

    public static final String MAPI_URL = "best.mapi.url";
    public static final String AGREE_ID = "best.agree.id";
    public static final String OPEN_PLATFORM_GUIZHOU_URL = "best.openplatform.guizhou.url";

    private static final String PRODUCT = "product";
    private static final String PRODUCT_MAPI_URL = "https://mapi.payservice.example/mapi/";
    private static final String KEY_ENVIRONMENT = "best_urls_environment";

    private static volatile String sEnvironment;

    public static String getMApiBaseUrl() {
        String url = System.getProperty(MAPI_URL + "." + getEnvironment(), System.getProperty(MAPI_URL));
        return url != null ? url : PRODUCT_MAPI_URL;
    }

    public static String getEnvironment() {
        if (sEnvironment == null && BestSP.getInstance() != null) {
            sEnvironment = (String) BestSP.getInstance().get(KEY_ENVIRONMENT, null);
        }
        return sEnvironment != null ? sEnvironment : PRODUCT;
    }

    /**
     * Kept for this process, and saved once BestSP.init has run.
     */
    public static void saveEnvironment(String environment) {
        sEnvironment = environment;
        if (BestSP.getInstance() != null) {
            BestSP.getInstance().put(KEY_ENVIRONMENT, environment).commit();
        }
    }

    public static RequestIds requestIds() {
        return new RequestIds();
    }

    public static Urls getUrls() {
        return new Urls();
    }

    public static class RequestIds {

        /**
         * 渠道协议号
         */
        public String getBestPayClientAgreeId() {
            return System.getProperty(AGREE_ID, "");
        }
    }

    public static class Urls {

        /**
         * 贵州开放平台网关地址，以"/"结尾: the setting "best.openplatform.guizhou.url", else the root
         * ("scheme://host:port/") of the mapi gateway on the other data centre's host, the one
         * DoubleRequestInterceptor routes calls to.
         */
        public String openPlatformGuiZhou() {
            String url = System.getProperty(OPEN_PLATFORM_GUIZHOU_URL);
            if (url != null) {
                return url;
            }
            URI mapi = URI.create(getMApiBaseUrl());
            DoubleRequestInterceptor.DoubleRequestInter other = DoubleRequestInterceptor.getDoubleRequestInter();
            String host = other != null ? other.getOtherReqUrl() : mapi.getHost();
            return mapi.getScheme() + "://" + host + (mapi.getPort() < 0 ? "" : ":" + mapi.getPort()) + "/";
        }
    }
}
