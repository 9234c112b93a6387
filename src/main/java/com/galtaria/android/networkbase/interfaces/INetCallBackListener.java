/*
 * Callback for reporting a failure as an error code, message and extra detail string.
 */
package com.galtaria.android.networkbase.interfaces;

public interface INetCallBackListener {

    void onFailure(String errCode, String errMsg, String errExt);
}
