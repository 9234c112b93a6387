/*
 * Gson body of a nonce request, written as JSON keys productNo and content. It has setters only; a
 * null field is left out by the default Gson.
 */
package com.galtaria.android.network.encrypt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取随机因子(nonce)的请求
 */
public class GetNonce implements Serializable {

    @SerializedName("productNo")
    private String productNo;

    @SerializedName("content")
    private String content;

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
