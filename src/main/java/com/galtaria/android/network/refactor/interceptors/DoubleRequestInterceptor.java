/*
 * Routes requests between two data centers by productNo and interface name. Routing is enabled by
 * a static DoubleRequestInter set through setmDoubleRequestInter; without one, requests are not
 * rerouted. Before each routed request, initData loads the stored routing list and resolves both
 * hosts. A matching entry's hostSite then decides which host replaces the one in the URL. After
 * each response, a non-empty data center reported by the server is recorded in that list and saved
 * to BestSP, so later requests for the same productNo and interface go there.
 */
package com.galtaria.android.network.refactor.interceptors;

import android.text.TextUtils;

import com.galtaria.android.network.refactor.AsyncInterceptor;
import com.galtaria.android.network.refactor.BestNetDoubleRequestConfigData;
import com.galtaria.android.network.refactor.Chain;
import com.galtaria.android.networkbase.BestNetBaseURL;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.galtaria.android.sp.BestSP;
import com.besypay.android.network.urls.BestUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DoubleRequestInterceptor implements AsyncInterceptor {


    private static final String URL_MAPI = "/mapi/";
    /**
     * Static so that DoubleSplitAddCommonParamInterceptor reads the same provider through
     * getDoubleRequestInter.
     */
    private static DoubleRequestInter mDoubleRequestInter;
    private List<BestNetDoubleRequestConfigData> mNetDoubleRequestConfigDataList = new ArrayList<>();
    private static final String CONFIG_KEY = "doublerequest_cofig_key";
    public static final String GUI_ZHOU = "guizhou";
    /**
     * Host of the default base URL, resolved once in initData and then kept in this static.
     */
    private static String NANJING_URL;
    /**
     * Replaced by getOtherReqUrl on every initData call, so this literal applies only before the
     * first routed request.
     */
    private static String GUIZHOU_URL = "mapi-p2.test.example";


    public static void setmDoubleRequestInter(DoubleRequestInter doubleRequestInter) {
        mDoubleRequestInter = doubleRequestInter;
    }

    public static DoubleRequestInter getDoubleRequestInter() {
        return mDoubleRequestInter;
    }

    public interface DoubleRequestInter {

        @Deprecated
        String getAppVersion();

        @Deprecated
        String getProductNo();

        String getOtherReqUrl();

        @Deprecated
        String getSystemVersion();

        String getAppType();

        String getSplitOperatorNo(String productNo);

    }


    public void initData() {
        // Storage is read only while the in-memory list is empty, so entries already in memory are
        // never replaced by the stored copy.
        if (mNetDoubleRequestConfigDataList.size() == 0) {
            //尝试对数据中心进行初始化
            String listString = readData(CONFIG_KEY + BestNetBaseURL.getCData());
            if (!TextUtils.isEmpty(listString)) {
                mNetDoubleRequestConfigDataList = new Gson().fromJson(listString, new TypeToken<List<BestNetDoubleRequestConfigData>>() {
                }.getType());
            }
        }
        if (null == NANJING_URL) {

            try {
                URL url = new URL(BestNetBaseURL.getURL());
                NANJING_URL = url.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                NANJING_URL = "mapi.example";
            }
        }

        // Runs on every routed request; initData needs mDoubleRequestInter to be set, which
        // interceptRequest checks before calling it.
        GUIZHOU_URL = mDoubleRequestInter.getOtherReqUrl();
    }

    @Override
    public void interceptRequest(Chain chain) {

        BestNetRequest taskNetRequest = chain.getRequest();
        if (mDoubleRequestInter != null) {
            initData();
            String interFaceName = getInterFaceName(taskNetRequest.getUrl());
            // Entries are keyed by the body's productNo, which is stored as the entry's mobile.
            String mobile = BestNetStringUtils.getJsonString(taskNetRequest.getBody(), "productNo");
            BestNetDoubleRequestConfigData mBestNetDoubleRequestConfigData = checkMobileExist(mobile);
            BestNetDoubleRequestConfigData.ConfigRequest configRequest = null;
            if (null != mBestNetDoubleRequestConfigData) {
                configRequest = mBestNetDoubleRequestConfigData.getConfigRequest(interFaceName);
            }

            //双数据中心请求
            if (configRequest != null) {
                BestNetRequest mTaskNetRequest = changeUrl(taskNetRequest, configRequest.getHostSite());
                taskNetRequest = mTaskNetRequest == null ? taskNetRequest : mTaskNetRequest;
            }
        }
        chain.proceedRequest(taskNetRequest);
    }

    @Override
    public void interceptResponse(Chain chain) {
        // Responses are recorded whether or not a DoubleRequestInter is registered.
        if (chain.getResponse() != null) {
            updateDataCenter(chain);
        }
        chain.proceedResponse(chain.getResponse());
    }

    /**
     * Handles three cases. With no entry for a non-empty productNo, a new entry is created. An
     * entry whose hostSite for this interface differs is updated. An entry without this interface
     * gains it. Each change rewrites the whole list; an unchanged host writes nothing. Example:
     * productNo 100 calls /a and the server reports guizhou, so entry 100 maps /a to guizhou, and
     * the next /a request for 100 goes to GUIZHOU_URL.
     */
    private void updateDataCenter(Chain chain) {
        String dataCenterSite = chain.getResponse().getDataCenter();
        if (!TextUtils.isEmpty(dataCenterSite)) {
            String interFaceName = getInterFaceName(chain.getRequest().getUrl());
            String mobile = BestNetStringUtils.getJsonString(chain.getRequest().getBody(), "productNo");
            BestNetDoubleRequestConfigData mBestNetDoubleRequestConfigData = checkMobileExist(mobile);
            if (mBestNetDoubleRequestConfigData == null) {
                if (!TextUtils.isEmpty(mobile)) {
                    mBestNetDoubleRequestConfigData = new BestNetDoubleRequestConfigData();
                    mBestNetDoubleRequestConfigData.setMobile(mobile);
                    mBestNetDoubleRequestConfigData.addConfigRequest(interFaceName, dataCenterSite);
                    mNetDoubleRequestConfigDataList.add(mBestNetDoubleRequestConfigData);
                    saveConfigData();
                }
            }
            else {
                BestNetDoubleRequestConfigData.ConfigRequest configRequest = mBestNetDoubleRequestConfigData.getConfigRequest(interFaceName);
                if (configRequest != null) {
                    if (!dataCenterSite.equals(configRequest.getHostSite())) {
                        configRequest.setHostSite(dataCenterSite);
                        saveConfigData();
                    }
                }
                else {
                    mBestNetDoubleRequestConfigData.addConfigRequest(interFaceName, dataCenterSite);
                    saveConfigData();
                }
            }
        }
    }

    //接口名称
    private String getInterFaceName(String url) {
        // The interface name is the URL minus the base URL with /mapi/ removed. A base of
        // host/mapi/ gives the prefix host, so host/mapi/user/login yields /mapi/user/login.
        String defaultUrl = BestNetBaseURL.getURL().replace(URL_MAPI, "");
        String interFaceName = null;
        if (url.contains(defaultUrl)) {
            interFaceName = url.replace(defaultUrl, "");
        }
        else {
            //开放平台接口
            String otherUrlPf = BestUrls.getUrls().openPlatformGuiZhou();
            // Otherwise, the open-platform base URL without its last character is stripped.
            interFaceName = url.replace(otherUrlPf.substring(0, otherUrlPf.length() - 1), "");
        }
        return interFaceName;
    }


    //请求其他数据中心
    private BestNetRequest changeUrl(BestNetRequest taskNetRequest, String dataCenter) {
        // Only the exact value GUI_ZHOU selects GUIZHOU_URL; any other hostSite, including null,
        // selects NANJING_URL.
        String url = TextUtils.equals(dataCenter, GUI_ZHOU) ? GUIZHOU_URL : NANJING_URL;
        taskNetRequest.setUrl(changeHost(taskNetRequest.getUrl(), url));
        return taskNetRequest;
    }


    /**
     * Returns the first entry whose mobile equals the argument; a null argument matches nothing.
     */
    private BestNetDoubleRequestConfigData checkMobileExist(String mobile) {
        //该手机号是否已经存在配置文件
        for (int i = 0; i < mNetDoubleRequestConfigDataList.size(); i++) {
            String mbileTemp = mNetDoubleRequestConfigDataList.get(i).getMobile();
            if (mbileTemp != null) {
                if (mbileTemp.equals(mobile)) {
                    return mNetDoubleRequestConfigDataList.get(i);
                }
            }
        }
        return null;
    }

    //保存到sp中
    private void saveConfigData() {
        // Uses the same data-center-specific key that initData reads, so each getCData value keeps
        // its own stored list.
        saveData(CONFIG_KEY + BestNetBaseURL.getCData(), BestNetStringUtils.objectToJsonStr(mNetDoubleRequestConfigDataList));
    }

    private void saveData(String key, String data) {
        BestSP.getInstance().put(key, data).commit();
    }

    private String readData(String key) {
        // Yields an empty string when nothing is stored, which initData treats as no data.
        return (String) BestSP.getInstance().get(key, "");
    }


    /**
     * 功能：替换host
     *
     * @param url     要替换的字符串
     * @param newHost 新的host
     * @return 替换后的url，url不合法时为null
     */
    private String changeHost(String url, String newHost) {


        try {
            URL mURL = new URL(url);
            String host = mURL.getHost();
            // String replace swaps every occurrence of the host text in the URL, not only the one
            // in the authority.
            return url.replace(host, newHost);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

    }
}
