package com.galtaria.android.networkbase;

import com.google.gson.annotations.SerializedName;

/**
 * 网关返回数据的外层包装：{"success", "errorCode", "errorMsg", "result", "dataCenter"}
 */
public class BestNetResponseWrapper<T> {

    @SerializedName("success")
    private boolean success;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("result")
    private T data;

    @SerializedName("dataCenter")
    private String dataCenter;

    public static <T> BestNetResponseWrapper<T> error(String errorCode, String errorMsg) {
        BestNetResponseWrapper<T> wrapper = new BestNetResponseWrapper<>();
        wrapper.setSuccess(false);
        wrapper.setErrorCode(errorCode);
        wrapper.setErrorMsg(errorMsg);
        return wrapper;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public String toString() {
        return "BestNetResponseWrapper{success=" + success + ", errorCode='" + errorCode
                + "', errorMsg='" + errorMsg + "', result=" + data + ", dataCenter='" + dataCenter + "'}";
    }
}
