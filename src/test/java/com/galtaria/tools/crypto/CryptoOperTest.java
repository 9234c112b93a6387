package com.galtaria.tools.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galtaria.android.network.encrypt.AES256;
import com.galtaria.android.network.encrypt.DecryptUtils;
import com.galtaria.android.network.encrypt.RSA;
import com.galtaria.android.network.encrypt.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nativeimpl.CryptoOperAd;

@RunWith(RobolectricTestRunner.class)
public class CryptoOperTest {

    @Test
    public void publicKeyOfEnvironmentEncryptsForItsPrivateKey() throws Exception {
        String publicKey = CryptoOper.c("k3j5h6g7f8d9s0a1".getBytes(), "test");
        String sealed = RSA.encrypt("aes-key-16-chars", publicKey, "UTF-8");
        assertEquals("aes-key-16-chars", RSA.decrypt(sealed, CryptoOperAd.privateKey("test"), "UTF-8"));
        assertEquals(publicKey, CryptoOper.c("another-random-1".getBytes(), "test"));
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
