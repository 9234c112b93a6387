package com.galtaria.tools.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nativeimpl.RiskServer;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveCryptoOperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idRecordDecryptsToUuidAndVaid() throws Exception {
        String record = AdaptiveCryptoOper.encryptData(context, "u-1", "d1abc");
        JSONObject ids = new JSONObject(AdaptiveCryptoOper.decryptData(context, record));
        assertEquals("u-1", ids.getString("uuid"));
        assertEquals("d1abc", ids.getString("vaid"));
        assertEquals(record, AdaptiveCryptoOper.encryptData(context, "u-1", "d1abc"));
        assertEquals("", AdaptiveCryptoOper.decryptData(context, "bm90IGEgcmVjb3Jk"));
    }

    @Test
    public void initSendAndAuthReachTheRiskServer() throws Exception {
        RiskServer server = RiskServer.start();
        try {
            String ids = AdaptiveCryptoOper.encryptData(context, "u-2", "d1def");
            JSONObject init = new JSONObject(AdaptiveCryptoOper.init(context, "code-7", ids, server.url("/init"),
                    context.getPackageName(), "{\"AndroidId\":\"a-2\"}"));
            assertEquals("000000", init.getString("errorCode"));
            assertEquals("u-2", init.getString("uuid"));
            assertEquals(0, init.getInt("override"));

            String send = AdaptiveCryptoOper.encryptSend(context, "E:fp:1", ids, server.url("/send"), context.getPackageName());
            assertEquals("000000", new JSONObject(send).getString("errorCode"));
            assertEquals("E:fp:1", new JSONObject(server.received().get(1).data).getString("dfp"));

            assertEquals("110000", new JSONObject(AdaptiveCryptoOper.auth(context, "code-8")).getString("errorCode"));
            assertEquals("000000", new JSONObject(AdaptiveCryptoOper.auth(context, "code-7")).getString("errorCode"));
            send = AdaptiveCryptoOper.encryptSend(context, "E:fp:2", ids, server.url("/send"), context.getPackageName());
            assertEquals("100001", new JSONObject(send).getString("errorCode"));
        } finally {
            server.stop();
        }
    }
}
