/*
 * Checks the SDK's supporting pieces under Robolectric: environment switching, certificate pin
 * lists and hostname checks, dual data-centre routing, file and Chuck logging, the legacy
 * transport, the decrypt helpers and JSON mapping. Most tests start with Gateway.init, which sets
 * up and initialises the SDK against the local GatewayServer. tearDown resets each static these
 * tests change: the double-request hook, the server's data centre and pin list, and the log and
 * debug switches. Split supplies the dual-centre values and names localhost as the other centre,
 * so both routes reach the same server and only the Host header tells them apart.
 */
package com.galtaria.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;

import com.besypay.android.network.urls.BestUrls;
import com.galtaria.android.network.certificate.BestNetCertificateModel;
import com.galtaria.android.network.encrypt.AES256;
import com.galtaria.android.network.encrypt.Base64;
import com.galtaria.android.network.encrypt.DecryptUtils;
import com.galtaria.android.network.encrypt.RSA;
import com.galtaria.android.network.encrypt.Security;
import com.galtaria.android.network.encrypt.des3encoder.ThreeDes;
import com.galtaria.android.network.refactor.interceptors.DoubleRequestInterceptor;
import com.galtaria.android.network.utils.NetWorkConfigUtils;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;
import com.galtaria.android.networkbase.service.BestNetHttpService;
import com.galtaria.android.networkbase.service.BestNetRequestService;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.service.OkHttpClientAdapter;
import com.galtaria.android.networkbase.util.BestNetStringUtils;
import com.galtaria.android.networkbase.util.https.BestpayX509TrustManager;
import com.galtaria.android.networkbase.util.https.CertificateResponse;
import com.galtaria.android.networkbase.util.https.CertificateUtils;
import com.galtaria.android.networkbase.util.https.FingerPrintsCache;
import com.galtaria.android.sp.BestSP;
import com.galtaria.security.bestpaysheildstore.GMSecurityStore;
import com.galtaria.security.bestpaysheildstore.GMSecurityStoreAbs;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ContentProviderController;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import gateway.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class BestNetworkingToolsTest {

    @After
    public void tearDown() {
        // The server's pin list goes back to version 0 with no entries, so a later test's version
        // 7 list is again the newer one.
        DoubleRequestInterceptor.setmDoubleRequestInter(null);
        Gateway.SERVER.setDataCenter(null);
        Gateway.SERVER.setCertificateList("{\"version\":\"0\",\"certificateFingerprintList\":[]}");
        BestNetworking.setPrintLog(false);
        BestNetworking.setDebugSwitchOn(false);
    }

    @Test
    public void updateEnvironmentSavesItAndClearsTheShieldAndPinCaches() {
        // init returns the application context, which these tests also use for preferences and
        // files.
        Context context = Gateway.init();
        GMSecurityStore store = GMSecurityStoreAbs.getInstance(context);
        // Seeds every cache updateEnvironment is expected to clear: a stored securl in the
        // security store, a flag in dispatch_t, and a saved pin list.
        store.setDataForKey("securl", Gateway.SERVER.mapiUrl());
        context.getSharedPreferences("dispatch_t", 0).edit().putBoolean("switch_env_test", true).commit();
        BestSP.getInstance().putObject("cert", new CertificateResponse().setVersion("3")).commit();

        // Afterwards the new environment must be current and also stored under
        // best_urls_environment, and each seeded cache must be empty.
        BestNetworking.updateEnvironment(context, "preproduct");

        assertEquals("preproduct", BestUrls.getEnvironment());
        assertEquals("preproduct", BestSP.getInstance().get("best_urls_environment", null));
        assertNull(store.getDataForKey("securl"));
        assertTrue(context.getSharedPreferences("dispatch_t", 0).getAll().isEmpty());
        assertNull(BestSP.getInstance().getObject("cert"));
    }

    @Test
    public void newerPinListIsKeptAndTheTrustManagerAcceptsOnlyListedCertificates() throws Exception {
        Gateway.init();
        // The JVM's default trust store supplies real certificates; the SHA-256 hex fingerprint of
        // the first becomes the only pinned entry.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509Certificate[] trusted = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
        String fingerprint = BestpayX509TrustManager.bytesToHex(
                MessageDigest.getInstance("SHA-256").digest(trusted[0].getEncoded()));
        // Version 7 beats the stored list, so the fetched list is expected to replace it in BestSP
        // under cert.
        Gateway.SERVER.setCertificateList("{\"version\":\"7\",\"certificateFingerprintList\":"
                + "[{\"url\":\"mapi.acme-wallet.example\",\"fingerprint\":\"" + fingerprint + "\"}]}");

        BestNetCertificateModel.request();
        // request fetches asynchronously; this waits until a lookup for acme-wallet.example
        // returns the fingerprint listed under mapi.acme-wallet.example.
        Gateway.await(() -> FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet.example")
                .contains(fingerprint));

        assertEquals("7", ((CertificateResponse) BestSP.getInstance().getObject("cert")).getVersion());
        BestpayX509TrustManager trustManager = new BestpayX509TrustManager(true);
        // The listed certificate passes, while the second trusted one is not in the list and must
        // be refused, so the pins are stricter than the trust store.
        trustManager.checkServerTrusted(new X509Certificate[] {trusted[0]}, "RSA");
        assertThrows(CertificateException.class,
                () -> trustManager.checkServerTrusted(new X509Certificate[] {trusted[1]}, "RSA"));
    }

    @Test
    public void sslModeAcceptsOnlySubdomainsOfTheListedDomains() {
        // The default verifier is process-wide, so the original is kept and restored in finally.
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // the platform's own check passes, as for a host whose certificate names it
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
        try {
            // In SSL mode the verifier must accept a subdomain of payservice.example and refuse
            // otherpayservice.example, which only shares its ending text.
            HostnameVerifier verifier = new OkHttpClientAdapter().setSslHttp(true).hostnameVerifier();
            assertTrue(verifier.verify("mapi.payservice.example", null));
            assertFalse(verifier.verify("mapi.otherpayservice.example", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }

    @Test
    public void olderPinSourceWithoutTheAssetOrAStoredListFindsNoPins() {
        Context context = Gateway.init();
        FingerPrintsCache.getInstance().clearCert();
        // The wrapper returns itself as the application context, so the SDK cannot reach the real
        // assets through it.
        BestNetService.getInstance().init(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();   // the framework's: no pin list
            }
        });
        try {
            // With the pin cache cleared and neither asset nor stored list, the lookup must come
            // back empty rather than fail.
            assertTrue(CertificateUtils.getInstance().getFingerPrintByHost("acme-wallet.example").isEmpty());
        } finally {
            // Re-init with the real context so later tests in this class loader see the normal
            // setup.
            BestNetService.getInstance().init(context);
        }
    }

    @Test
    public void answeredDataCentreRoutesTheNextCallOfTheSameProductNo() {
        Gateway.init();
        DoubleRequestInterceptor.setmDoubleRequestInter(new Split());
        // Each answer names a data centre; the first names guizhou, and from the second call on
        // the server answers nanjing.
        Gateway.SERVER.setDataCenter("guizhou");
        for (int i = 0; i < 3; i++) {
            Gateway.Answer<Object> answer = new Gateway.Answer<>();
            if (i == 1) {
                Gateway.SERVER.setDataCenter("nanjing");
            }
            // Trace: call 0 goes to the default host and is answered guizhou; call 1 is then
            // routed to Split's other host, localhost, and answered nanjing; call 2 goes back to
            // 127.0.0.1.
            BestNetworking.getRequest("/mapi/routed", Collections.singletonMap("productNo", "13900000001")).post(answer);
            assertTrue(answer.await().startsWith("success"));
        }

        List<GatewayServer.Received> sent = Gateway.received("/mapi/routed");
        assertTrue(sent.get(0).host.startsWith("127.0.0.1:"));
        assertTrue(sent.get(1).host.startsWith("localhost:"));
        assertTrue(sent.get(2).host.startsWith("127.0.0.1:"));
        // The re-routed call carries Split's values: splitTag true, the operator number built from
        // productNo, and appType.
        JSONObject envelope = Gateway.json(sent.get(1).body);
        assertEquals("true", envelope.optString("splitTag"));
        assertEquals("operator-13900000001", envelope.optString("splitOperatorNo"));
        assertEquals("app-test", envelope.optString("appType"));
        // The last answered centre is saved under the key prefix joined with the environment name
        // "test".
        assertTrue(((String) BestSP.getInstance().get("doublerequest_cofig_key" + "test", "")).contains("nanjing"));
    }

    @Test
    public void printLogWritesEachExchangeToTheNetworkLogFile() throws Exception {
        Context context = Gateway.init();
        // With printing on, exchanges go to files under files/log/network; the test reads the
        // first file listed there.
        BestNetworking.setPrintLog(true);
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        BestNetworking.getRequest("/mapi/fileLogged", Collections.singletonMap("productNo", "1")).post(answer);
        answer.await();

        File[] files = new File(context.getFilesDir(), "log/network").listFiles();
        String log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The entry is expected to put CRLF between the header line and the url line.
        assertTrue(log, log.contains("NetworkSDK: request head: []\r\nurl: "
                + Gateway.SERVER.mapiUrl().replace("/mapi/", "/mapi/fileLogged")));
        assertTrue(log, log.contains("response: {\"success\":true"));
    }

    @Test
    public void debugSwitchCapturesGetAndPostExchanges() {
        Context context = Gateway.init();
        // Creating Chuck's provider gives the debug capture step a store to write transactions
        // into.
        ContentProviderController<ChuckContentProvider> chuck =
                Robolectric.buildContentProvider(ChuckContentProvider.class).create();
        BestNetworking.setDebugSwitchOn(true);
        Gateway.Answer<Object> get = new Gateway.Answer<>();
        BestNetService.getInstance().doGet("captured?x=1", null, NetWorkConfigUtils.getConfig(null, null, false), get);
        assertTrue(get.await().startsWith("success"));
        Gateway.Answer<Object> post = new Gateway.Answer<>();
        BestNetworking.getRequest("/mapi/capturedPost", Collections.singletonMap("productNo", "5")).post(post);
        assertTrue(post.await().startsWith("success"));

        List<String> rows = new ArrayList<>();
        // this test's exchanges only: the answer to the pin list fetch init starts may pass the step after the switch is on
        try (Cursor cursor = context.getContentResolver().query(ChuckContentProvider.TRANSACTION_URI,
                new String[] {"method", "url", "requestBody"}, "url LIKE ?", new String[] {"%/mapi/captured%"}, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
            }
        }
        // Shut down only after the rows are read, since the query goes through this provider.
        chuck.shutdown();
        String base = Gateway.SERVER.mapiUrl().replace("/mapi/", "");
        assertEquals(2, rows.size());
        // A GET has no body, which comes back as the string "null"; the POST body is stored
        // pretty-printed, after a space and a newline.
        assertEquals("GET " + base + "/mapi/captured?x=1 null", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("POST " + base + "/mapi/capturedPost \n{\n\t\"productNo\":\"5\""));
    }

    @Test
    public void legacyTransportGivesTheGatewaysAnswer() throws Exception {
        BestNetRequest request = new BestNetRequest();
        request.setUrl(Gateway.SERVER.mapiUrl() + "legacy");
        request.setRequestMethod(1);
        request.setBody("{\"productNo\":\"1\"}");
        request.setBestNetBaseConfig(new BestNetBaseConfig());
        AtomicReference<BestNetResponse> async = new AtomicReference<>();
        // doRequestImmediate answers through the callback, so the test waits for it; handleSyn
        // returns at once, and both answers are checked alike.
        BestNetRequestService.getInstance().doRequestImmediate(request, async::set);
        Gateway.await(() -> async.get() != null);

        BestNetResponse syn = BestNetHttpService.getInstance().handleSyn(request);
        for (BestNetResponse response : new BestNetResponse[] {async.get(), syn}) {
            assertTrue(response.isSuccessful());
            assertEquals(200, response.getStatusCode());
            // mapiUrl ends in /mapi/, so appending legacy gives the echoed path /mapi/legacy.
            assertEquals("/mapi/legacy", new JSONObject(response.getBody()).getJSONObject("result").getString("path"));
        }
    }

    @Test
    public void decryptUtilsOpenAesRsaAndThreeDesText() throws Exception {
        // Each cipher is round-tripped; DecryptUtils is given only the text and key, so its AES
        // opening must use the same CBC mode and default IV.
        String aes = AES256.AES_Encode("pay 12.00", "0123456789abcdef", Security.AES_CIPHER_ALGORITHM_CBC,
                Security.DEFAULT_IV);
        assertEquals("pay 12.00", DecryptUtils.AESDecode(aes, "0123456789abcdef"));

        // A fresh 1024-bit pair per run; both keys pass as Base64 of their encoded forms.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String rsa = RSA.encrypt("pay 12.00", Base64.encode(pair.getPublic().getEncoded()), "UTF-8");
        assertEquals("pay 12.00", DecryptUtils.RSADecode(rsa, Base64.encode(pair.getPrivate().getEncoded())));

        // A 24-character key, the length three-key DES takes.
        String key = "0123456789abcdef01234567";
        String des = ThreeDes.desEncrypt("pay 12.00", key, Security.DES_CIPHER_ALGORITHM_CBC,
                Security.THREE_DES_DEFAULT_IV);
        assertEquals("pay 12.00", DecryptUtils.ThreeDesDecode(des, key));
    }

    @Test
    public void jsonTextIsReadIntoTheTypeTheCallerAsksFor() {
        // The target type comes from the assignment, here CertificateResponse.
        CertificateResponse response = BestNetStringUtils.jsonStrToObj("{\"version\":\"7\"}");
        assertEquals("7", response.getVersion());
    }

    /** The host's dual-data-centre values: the other centre's host is this machine under another name. */
    private static class Split implements DoubleRequestInterceptor.DoubleRequestInter {
        @Override
        public String getAppVersion() {
            return null;
        }

        @Override
        public String getProductNo() {
            return null;
        }

        @Override
        public String getOtherReqUrl() {
            return "localhost";
        }

        @Override
        public String getSystemVersion() {
            return null;
        }

        @Override
        public String getAppType() {
            return "app-test";
        }

        @Override
        public String getSplitOperatorNo(String productNo) {
            // Builds the expected operator number, for example operator-13900000001.
            return "operator-" + productNo;
        }
    }
}
