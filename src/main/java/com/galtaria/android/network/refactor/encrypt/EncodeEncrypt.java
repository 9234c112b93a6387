/*
 * Builds an encoded request body. It reads productNo from the JSON body, runs the whole body
 * through EncodeUtils.getEncodeData, and copies the resulting key, data and sign into an
 * EncodeRequest together with productNo. That object is then serialized to a JSON string. decrypt
 * is not implemented here and returns null.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.network.encrypt.bean.EncodeRequest;
import telterex.security.EncodeData;
import telterex.security.EncodeUtils;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.util.BestNetStringUtils;

/**
 * @Description：Encode加密过程
 */

public class EncodeEncrypt implements Encrypt {

    @Override
    public String encrypt(BestNetRequest request) {

        String content = null;

        try {

            String productNo= BestNetStringUtils.getJsonString(request.getBody(),"productNo");//产品编号
            EncodeRequest encodeRequest = new EncodeRequest();
            EncodeData mEncodeData = EncodeUtils.getEncodeData(request.getBody());
            encodeRequest.setKey(mEncodeData.getKey());
            encodeRequest.setData(mEncodeData.getData());
            encodeRequest.setSign(mEncodeData.getSign());
            encodeRequest.setProductNo(productNo);
            content = BestNetStringUtils.objectToJsonStr(encodeRequest);
        } catch (Exception e) {
            // Any failure in extraction, encoding or serialization is printed and swallowed, so
            // encrypt returns null, which EncryptUtils still passes to onEncryptSuccess.
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public String decrypt(BestNetResponse response) {
        return null;
    }
}
