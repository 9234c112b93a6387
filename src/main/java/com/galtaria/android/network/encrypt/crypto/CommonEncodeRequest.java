/*
 * Gson body of a nonce-encrypted request, with productNo and content under those JSON keys. It is
 * filled through setters only; null fields are omitted by the default Gson.
 */
package com.galtaria.android.network.encrypt.crypto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * nonce加密后的请求报文
 */
public class CommonEncodeRequest implements Serializable {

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
