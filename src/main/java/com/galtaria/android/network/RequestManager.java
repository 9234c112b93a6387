package com.galtaria.android.network;

import com.galtaria.android.network.encrypt.BestNetEncryptEum;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.risk.BestNetRiskEum;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetRequestController;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;
import com.galtaria.android.networkbase.service.BestNetService;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理类
 */
public class RequestManager implements IRequestManager {

    private final String url;
    private final Object requestEntity;
    private final BestNetBaseConfig config ;
    /**
     * Stays null unless addHeader or headers is called, and in that case null is passed to doPost.
     */
    private Map<Object,Object> headers;
    RequestManager(String url,Object requestEntity ) {
        this.url= url;
        this.requestEntity = requestEntity;
        // Each request gets its own config, so overrides never affect other requests.
        this.config = new BestNetBaseConfig();
        config.useSessionKey = true;
        config.serviceVersion = BestNetBaseConfig.SERVICE_VERSION_2;
        config.encryptKind = BestNetEncryptEum.SHEILD_ENCRPYT;
        config.useComm = true;
        // RISK0 is used when common risk0 parameters are present, otherwise RISK1. The choice is
        // made at construction, and riskKind can override it.
        config.riskKind = BestNetRiskInterceptor.getCommParsInterface().getCommParamsRisk0() != null ? BestNetRiskEum.RISK0 : BestNetRiskEum.RISK1;
    }

    @Override
    public IRequestManager riskKind(String riskKind) {
        this.config.riskKind = riskKind;
        return this;
    }

    @Override
    public IRequestManager useSessionKey(boolean useSessionKey) {
        this.config.useSessionKey = useSessionKey;
        return this;
    }

    @Override
    public IRequestManager encyType(String encyType) {
        this.config.encyType = encyType;
        return this;
    }

    @Override
    public IRequestManager addHeader(Object key, Object value) {
        // When headers() was called first, new entries go into the caller's map.
        if(headers == null)headers = new HashMap<>();
        headers.put(key,value);
        return this;
    }

    @Override
    public IRequestManager headers(Map<Object, Object> headers) {
        // Replaces any headers added earlier with addHeader.
        this.headers = headers;
        return this;
    }

    @Override
    public <T> BestNetRequestController post(BestNetCallBackListener<T> callBackListener) {
      return  BestNetService.getInstance().doPost(url,headers,requestEntity,config,callBackListener);
    }
}
