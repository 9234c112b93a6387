/*
 * Gson body of an encoded request: the fields are written under the JSON keys key, data, sign and
 * productNo. There are only setters; fields left null are omitted by the default Gson.
 */
package com.galtaria.android.network.encrypt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Encode加密后的请求报文：RSA加密的key、AES加密的data、明文MD5的sign
 */
public class EncodeRequest implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("data")
    private String data;

    @SerializedName("sign")
    private String sign;

    @SerializedName("productNo")
    private String productNo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
