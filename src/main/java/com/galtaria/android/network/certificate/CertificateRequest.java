/*
 * Gson-serializable request body: agreeId is read from BestUrls when the object is built, and
 * splitTag is fixed at "false".
 */
package com.galtaria.android.network.certificate;

import com.besypay.android.network.urls.BestUrls;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class CertificateRequest implements Serializable {

    //渠道协议号
    @SerializedName("agreeId")
    private String agreeId = BestUrls.requestIds().getBestPayClientAgreeId();

    //拆分
    @SerializedName("splitTag")
    private String splitTag = "false";

    public String getAgreeId() {
        return agreeId;
    }

    /**
     * Replaces the agreeId captured at construction.
     */
    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }
}
