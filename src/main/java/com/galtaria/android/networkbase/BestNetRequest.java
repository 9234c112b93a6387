/*
 * Carries one outgoing request: its config, URL, headers, body, app type, and its method and
 * sync/async kind codes, through plain getters and setters. copy and
 * makeNewRequestWithNewSessionKey both build a new request that shares the same config object and
 * headers map. The latter can also rewrite the session key inside a JSON body.
 */
package com.galtaria.android.networkbase;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BestNetRequest {
    /**
     * 网络配置
     */
    private BestNetBaseConfig netBaseConfig;
    /**
     * 请求的url
     */
    private String url;
    /**
     * 请求头部
     */
    private Map headers;
    /**
     * 请求的body
     */
    private String body;
    /**
     * 应用的类型
     */
    private String appType;
    /**
     * 请求的method
     */
    private int requestMethod;
    /**
     * 同步还是异步
     */
    private int requestKind;
    /**
     * Set apart from body and not carried over by copy or makeNewRequestWithNewSessionKey, so
     * requests built by those methods start with it null.
     */
    private String unencryptedBody;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public BestNetBaseConfig getNetBaseConfig() {

        return netBaseConfig;
    }

    public void setNetBaseConfig(BestNetBaseConfig networkConfig) {
        this.netBaseConfig = networkConfig;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public BestNetBaseConfig getBestNetBaseConfig() {
        return netBaseConfig;
    }

    public void setBestNetBaseConfig(BestNetBaseConfig bestNetBaseConfig) {
        this.netBaseConfig = bestNetBaseConfig;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getRequestKind() {
        return requestKind;
    }

    public void setRequestKind(int requestKind) {
        this.requestKind = requestKind;
    }

    public String getUnencryptedBody() {
        return unencryptedBody;
    }

    public void setUnencryptedBody(String body) {
        this.unencryptedBody = body;
    }

    public void cancle() {


    }

    //复制请求（浅拷贝）
    public BestNetRequest copy() {
        // References are copied, not contents, so the copy shares the same config object and
        // headers map, and a change made through one request shows in the other. unencryptedBody
        // is left null.
        BestNetRequest cloneRequest = new BestNetRequest();
        cloneRequest.setBestNetBaseConfig(getBestNetBaseConfig());
        cloneRequest.setNetBaseConfig(getNetBaseConfig());
        cloneRequest.setBody(getBody());
        cloneRequest.setHeaders(getHeaders());
        cloneRequest.setRequestKind(getRequestKind());
        cloneRequest.setRequestMethod(getRequestMethod());
        cloneRequest.setUrl(getUrl());
        cloneRequest.setAppType(getAppType());
        return cloneRequest;

    }

    /**
     * 刷新sessionkey 生成新的request
     */
    public BestNetRequest makeNewRequestWithNewSessionKey(String newSessionKey) {
        BestNetRequest newRequest = new BestNetRequest();
        newRequest.setBestNetBaseConfig(getBestNetBaseConfig());
        newRequest.setNetBaseConfig(getNetBaseConfig());
        newRequest.setBody(getBody());
        newRequest.setHeaders(getHeaders());
        newRequest.setRequestKind(getRequestKind());
        newRequest.setRequestMethod(getRequestMethod());
        newRequest.setUrl(getUrl());
        newRequest.setAppType(getAppType());
        String requestBody = newRequest.getBody();
        try {
            // A body that is not a JSON object throws JSONException here, and the request is
            // returned with the body unchanged.
            JSONObject jsonObj = new JSONObject(requestBody);
            String sessionKeyAttr;
            // The four spellings are checked in this order. A body holding both sessionKey and
            // SessionKey therefore has sessionKey updated.
            if (jsonObj.has("sessionKey")) {
                sessionKeyAttr = "sessionKey";
            } else if (jsonObj.has("SessionKey")) {
                sessionKeyAttr = "SessionKey";
            } else if (jsonObj.has("sessionkey")) {
                sessionKeyAttr = "sessionkey";
            } else if (jsonObj.has("SESSIONKEY")) {
                sessionKeyAttr = "SESSIONKEY";
            } else {
                sessionKeyAttr = null;
            }
            // When none of the four keys is present, getString(null) throws JSONException, so the
            // body stays as it was.
            String oldsessionKey = jsonObj.getString(sessionKeyAttr);
            // Example: body {"sessionKey":"a"} with newSessionKey "b" becomes {"sessionKey":"b"},
            // while "a", null or an empty string leaves the body unchanged.
            if (null != oldsessionKey && oldsessionKey.equals(newSessionKey)) {
                // sessionKey未变化，无需更新
            } else {
                if (!TextUtils.isEmpty(newSessionKey)) {
                    jsonObj.putOpt(sessionKeyAttr, newSessionKey);
                    // toString re-serialises the whole object, so spacing and formatting may
                    // differ from the original body text.
                    newRequest.setBody(jsonObj.toString());
                }

            }
        } catch (JSONException e) {
        }

        return newRequest;

    }
}
