package com.galtaria.tools.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galtaria.android.network.encrypt.AES256;
import com.galtaria.android.network.encrypt.DecryptUtils;
import com.galtaria.android.network.encrypt.RSA;
import com.galtaria.android.network.encrypt.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nativeimpl.CryptoOperAd;
import telterex.TelteRex;
import telterex.security.EncodeData;
import telterex.security.EncodeUtils;

@RunWith(RobolectricTestRunner.class)
public class CryptoOperTest {

    @Test
    public void openPlatformEncodingOpensWithThePrivateKeyOfTheEnvironment() throws Exception {
        String args = "{\"amount\":\"1.00\"}";
        EncodeData encoded = EncodeUtils.getEncodeDate(args);
        String aesKey = RSA.decrypt(encoded.getKey(), CryptoOperAd.privateKey(TelteRex.getInstance().getEnvironment()), "UTF-8");
        assertEquals(args, DecryptUtils.AESDecode(encoded.getData(), aesKey));
    }

    @Test
    public void encryptedContentOpensWithKeyOfB() throws Exception {
        String content = AES256.AES_Encode("{\"a\":1}", CryptoOperAd.aesKey(), "AES/CBC/PKCS5Padding", Security.DEFAULT_IV);
        assertEquals("{\"a\":1}", DecryptUtils.AESDecode(content, CryptoOper.b("0123456789abcdef".getBytes())));
    }

    @Test
    public void nonceEncodedTextOpensOnTheServerSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CryptoOper.setCheckStr("serial-01");
        String initContent = CryptoOper.init(context);
        String content = CryptoOper.encode(context, "{\"name\":\"é中\"}", "nonce-42");
        assertEquals("{\"name\":\"é中\"}", CryptoOperAd.openNonce(initContent, "nonce-42", content));
    }
}
