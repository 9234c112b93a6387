package com.galtaria.android.network;

import com.besypay.android.network.urls.BestUrls;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 带有 AgreeID 和 SplitTag 的基础请求类
 */
public class BaseRequest implements Serializable {

    /**
     * Read from BestUrls each time a request object is created, not once per class.
     */
    @SerializedName("agreeId")
    private String agreeId = BestUrls.requestIds().getBestPayClientAgreeId();

    /**
     * Serialized as the string "false", not as a boolean.
     */
    @SerializedName("splitTag")
    private String splitTag = "false";

    public String getAgreeId() {
        return agreeId;
    }

    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }

    public String getSplitTag() {
        return splitTag;
    }

    public void setSplitTag(String splitTag) {
        this.splitTag = splitTag;
    }
}
