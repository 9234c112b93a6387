/*
 * Shield encryption. The whole JSON body goes through DyEnUtil with the application context. The
 * ciphertext is wrapped with productNo and appVersion, both read from the plain body, plus
 * encyType, and the wrapper is serialized to JSON. decrypt passes the raw response body through
 * the matching DyDeUtil.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.network.encrypt.bean.EncrpytSheildRequest;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.galtaria.sheild.algorithmdispatch.BestpaySheildDispatch;

/**
 * @Description：盾加密过程
 */

public class SheildEncrypt implements Encrypt {


    @Override
    public String encrypt(BestNetRequest request) {

        String productNo= BestNetStringUtils.getJsonString(request.getBody(),"productNo");//产品编号
        String appVersion= BestNetStringUtils.getJsonString(request.getBody(),"appVersion");//产品版本号
        String encryptedBody = BestpaySheildDispatch.DyEnUtil(BestNetService.getInstance().getApplicationContext(), request.getBody());

        EncrpytSheildRequest encodeRequest = new EncrpytSheildRequest();
        encodeRequest.setData(encryptedBody);
        encodeRequest.setProductNo(productNo);
        encodeRequest.setAppVersion(appVersion);
        // encyType comes from the request's config, not from the body.
        encodeRequest.setEncyType(request.getNetBaseConfig().encyType);
        return BestNetStringUtils.objectToJsonStr(encodeRequest);
    }

    @Override
    public String decrypt(BestNetResponse response) {
        return BestpaySheildDispatch.DyDeUtil(BestNetService.getInstance().getApplicationContext(), response.getBody());
    }
}
