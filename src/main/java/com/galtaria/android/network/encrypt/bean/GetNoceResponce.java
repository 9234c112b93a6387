/*
 * Gson target for the nonce reply: the JSON key "nonce" fills the field that getNonce() returns.
 */
package com.galtaria.android.network.encrypt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取随机因子(nonce)的返回
 */
public class GetNoceResponce implements Serializable {

    @SerializedName("nonce")
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
