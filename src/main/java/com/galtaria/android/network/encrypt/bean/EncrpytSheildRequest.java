/*
 * Gson body of a shield-encrypted request, with fields data, productNo, appVersion and encyType
 * written under those JSON keys. The class only has setters; null fields are left out by the
 * default Gson.
 */
package com.galtaria.android.network.encrypt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 盾加密后的请求报文
 */
public class EncrpytSheildRequest implements Serializable {

    @SerializedName("data")
    private String data;

    @SerializedName("productNo")
    private String productNo;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("encyType")
    private String encyType;

    public void setData(String data) {
        this.data = data;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEncyType(String encyType) {
        this.encyType = encyType;
    }
}
