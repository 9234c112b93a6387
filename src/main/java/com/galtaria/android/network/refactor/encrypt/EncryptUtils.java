/*
 * Static entry points for encrypting an outgoing body and decrypting a response body. encrypt
 * selects a strategy from the config's encryptKind and reports through the listener: encode and
 * shield results are delivered at once, while the nonce path reports later from its own network
 * callback. decrypt looks for a marker field in the response data, decrypts that field in place
 * and then calls onDecryptSuccess unconditionally.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.encrypt.BestNetEncryptEum;
import com.galtaria.android.network.encrypt.DecryptUtils;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponseWrapper;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.galtaria.sheild.algorithmdispatch.BestpaySheildDispatch;
import com.galtaria.tools.crypto.CryptoOper;

import org.json.JSONObject;

public class EncryptUtils {

    /**
     * Shared stateless strategies; NonceEncrypt is created per call instead, because it keeps the
     * listener.
     */
    private static Encrypt SHEILD_ENCRYPT = new SheildEncrypt();
    private static Encrypt ENCODE_ENCRYPT = new EncodeEncrypt();

    /**
     * 加密
     */
    public static void encrypt(BestNetRequest bestNetRequest, EncryptListener encryptListener) {
        BestNetBaseConfig baseConfig = bestNetRequest.getNetBaseConfig();
        if (baseConfig.encryptKind == null) {
            encryptListener.onEncryptSuccess(bestNetRequest.getBody());
            return;
        }
        switch (baseConfig.encryptKind) {
            case BestNetEncryptEum.GetNonce:
                // Returns at once; the listener fires when the nonce request completes.
                new NonceEncrypt(encryptListener).encrypt(bestNetRequest);
                break;
            case BestNetEncryptEum.EncodeRequest:
                String encodeStr = ENCODE_ENCRYPT.encrypt(bestNetRequest);
                encryptListener.onEncryptSuccess(encodeStr);
                break;
            case BestNetEncryptEum.SHEILD_ENCRPYT:
                String sheildStr = SHEILD_ENCRYPT.encrypt(bestNetRequest);
                encryptListener.onEncryptSuccess(sheildStr);
                break;
            default:
                encryptListener.onEncryptSuccess(bestNetRequest.getBody());
                break;
        }
    }


    /**
     * 解密
     */
    public static void decrypt(BestNetResponseWrapper<String> responseWrapper, DecryptListener decryptListener) {

        String data = responseWrapper.getData();

        if (data != null) {
            // encryptedContentNew must be tested first: any string containing it also contains
            // encryptedContent, so the reverse order would send new-format data to the old
            // decryption.
            if (data.contains("encryptedContentNew")) {
                responseWrapper = decrypt(responseWrapper, data, "encryptedContentNew");
            }
            else if (data.contains("encryptedContent")) {
                responseWrapper = decrypt(responseWrapper, data, "encryptedContent");
            }
        }
        decryptListener.onDecryptSuccess(responseWrapper);
    }


    /**
     * Parses data as JSON, reads the string under key, decrypts it with the method tied to that
     * key and writes the result into the same wrapper, which is then returned.
     */
    private static BestNetResponseWrapper<String> decrypt(BestNetResponseWrapper<String> body, String data, String key) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            data = jsonObject.getString(key);
            if ("encryptedContent".equals(key)) {

                data = DecryptUtils.AESDecode(data, CryptoOper.b(BestNetStringUtils.getRandomString(16).getBytes()));
            }
            else if ("encryptedContentNew".equals(key)) {
                data = BestpaySheildDispatch.DyDeUtil(BestNetService.getInstance().getApplicationContext(), data);
            }
            body.setData(data);
        } catch (Exception e) {
            // Bad JSON, a missing key or a decryption error leaves the wrapper holding its
            // original undecrypted data.
            BestLog.e("解密返回数据抛异常了", e);
            BestLog.dJ(Constants.TAG, "解密失败后准备返回数据：", body.getData());
        }
        return body;
    }
}
