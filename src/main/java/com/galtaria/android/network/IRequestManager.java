package com.galtaria.android.network;

import com.galtaria.android.networkbase.BestNetRequestController;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;

import java.util.Map;

/**
 * Every setter returns the same instance so calls can be chained; post sends the request with the
 * settings collected so far.
 */
public interface IRequestManager {
    IRequestManager riskKind(String riskKind);

    IRequestManager useSessionKey(boolean useSessionKey);

    IRequestManager encyType(String encyType);

    IRequestManager addHeader(Object key, Object value);

    IRequestManager headers(Map<Object, Object> headers);

    <T> BestNetRequestController post(BestNetCallBackListener<T> callBackListener);
}
