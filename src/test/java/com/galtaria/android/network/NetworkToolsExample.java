/*
 * Runs the network SDK end to end against a local gateway in one Robolectric test and prints each
 * result instead of asserting it. The steps run in a fixed order because they share state. The
 * gateway's pin list and data-centre answer, the interceptor hook, the log and capture switches
 * and the environment are each set by one step and read by later calls. Every asynchronous SDK
 * call is followed by a wait, either Gateway.Answer.await or Gateway.await polling a condition,
 * before its result is printed.
 */
package com.galtaria.android.network;

import android.content.Context;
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
import com.galtaria.android.networkbase.service.BestNetRequestService;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.networkbase.util.https.BestpayX509TrustManager;
import com.galtaria.android.networkbase.util.https.FingerPrintsCache;
import com.galtaria.security.bestpaysheildstore.GMSecurityStoreAbs;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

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
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import gateway.GatewayServer;

/**
 * Environment, certificate pins, data-centre routing, network log, debug capture, legacy transport and
 * the decrypt helpers, against the gateway stand-in on 127.0.0.1 (README, "Network SDK"):
 * mvn -B -q test -Dtest=NetworkToolsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkToolsExample {

    @Test
    public void run() throws Exception {
        GatewayServer gateway = Gateway.SERVER;
        // The returned context is used later to find the network log under its files directory, to
        // query the debug capture provider and to read the shield store before and after the
        // environment switch.
        Context context = Gateway.init();
        // the app's start attaches the manifest's providers; Robolectric leaves that to the test
        ContentProviderController<ChuckContentProvider> chuck =
                Robolectric.buildContentProvider(ChuckContentProvider.class).create();

        // pins: a trusted certificate is refused until the gateway lists its SHA-256
        X509Certificate certificate = trustedCertificate();
        // SHA-256 over the certificate's encoded bytes, turned to hex by the trust manager's own
        // helper, so the fingerprint given to the gateway has the form that class produces.
        String fingerprint = BestpayX509TrustManager.bytesToHex(
                MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded()));
        // Here trust runs before the gateway has been told any fingerprint, which gives the
        // baseline that the later print is compared with.
        System.out.println("pins: before the fetch " + trust(certificate));
        // The list is JSON with a version and one entry that pairs a host with the fingerprint
        // computed above.
        gateway.setCertificateList("{\"version\":\"1\",\"certificateFingerprintList\":"
                + "[{\"url\":\"mapi.acme-wallet.example\",\"fingerprint\":\"" + fingerprint + "\"}]}");
        BestNetCertificateModel.request();
        // request() returns before the list is stored, so this polls the pin cache until the host
        // has a non-empty entry; reading it at once could print an empty result.
        Gateway.await(() -> !FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet.example").isEmpty());
        System.out.println("pins: fetched " + FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet.example")
                + ", now " + trust(certificate));

        // data centres: the gateway answers "guizhou", so the next call of the same productNo goes to the other host,
        // the gateway's root there is the setting best.openplatform.guizhou.url; its "nanjing" brings the third back
        DoubleRequestInterceptor.setmDoubleRequestInter(new DoubleRequestInterceptor.DoubleRequestInter() {
            public String getAppVersion() { return null; }
            public String getProductNo() { return null; }
            // Of the six hook methods, only this one, getAppType and getSplitOperatorNo return
            // values; the other three return null.
            public String getOtherReqUrl() { return "localhost"; }
            public String getSystemVersion() { return null; }
            public String getAppType() { return "example-app"; }
            public String getSplitOperatorNo(String productNo) { return "operator-" + productNo; }
        });
        // Points the second data centre's root at the same server under the other host name and
        // without the mapi/ segment, so /mapi/routed still resolves there and the received host
        // shows which root served each call.
        System.setProperty(BestUrls.OPEN_PLATFORM_GUIZHOU_URL, gateway.mapiUrl().replace("127.0.0.1", "localhost")
                .replace("mapi/", ""));
        gateway.setDataCenter("guizhou");
        // network log to file and debug capture
        BestNetworking.setPrintLog(true);
        BestNetworking.setDebugSwitchOn(true);
        for (int i = 1; i <= 3; i++) {
            Gateway.Answer<Object> answer = new Gateway.Answer<>();
            if (i == 2) {
                // The answer is switched before call 2 is sent, so call 2's response carries the
                // second data centre, and that response is what routes call 3 back.
                gateway.setDataCenter("nanjing");
            }
            // Each call uses the same productNo because routing is decided per productNo; awaiting
            // the answer makes the gateway's received list hold this call before the next line
            // reads it.
            BestNetworking.getRequest("/mapi/routed", Collections.singletonMap("productNo", "13900000000")).post(answer);
            answer.await();
            // Only the most recent request is inspected, so its host is the one this loop pass
            // used.
            GatewayServer.Received last = gateway.received().get(gateway.received().size() - 1);
            System.out.println("data centre: call " + i + " went to " + last.host);
        }
        // The hook and the data-centre answer are cleared so the GET below goes out without
        // routing.
        DoubleRequestInterceptor.setmDoubleRequestInter(null);
        gateway.setDataCenter(null);
        Gateway.Answer<Object> get = new Gateway.Answer<>();
        BestNetService.getInstance().doGet("status?id=1", null, NetWorkConfigUtils.getConfig(null, null, false), get);
        System.out.println("GET: " + get.await());
        // Takes the first file in the log directory, which exists only because printing was
        // switched on above; a missing or empty directory would make this throw.
        File log = new File(context.getFilesDir(), "log/network").listFiles()[0];
        String[] lines = new String(Files.readAllBytes(log.toPath()), "UTF-8").split("\r?\n");
        // Arrays.copyOf pads with null, so a log shorter than four lines prints "null" for the
        // missing ones.
        System.out.println("network log " + log + ", first entry:\n  " + String.join("\n  ", Arrays.copyOf(lines, 4)));
        // Ordering by _id lists the captured transactions in the order they were stored, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(ChuckContentProvider.TRANSACTION_URI,
                new String[] {"method", "url"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                System.out.println("debug capture: " + cursor.getString(0) + " " + cursor.getString(1));
            }
        }

        // legacy transport
        BestNetRequest request = new BestNetRequest();
        request.setUrl(gateway.mapiUrl() + "legacy");
        request.setRequestMethod(1);
        request.setBody("{\"productNo\":\"13900000000\"}");
        request.setBestNetBaseConfig(new BestNetBaseConfig());
        AtomicReference<BestNetResponse> legacy = new AtomicReference<>();
        // The callback stores the response in an AtomicReference and the next line polls it,
        // because the callback may arrive on another thread after this call returns.
        BestNetRequestService.getInstance().doRequestImmediate(request, legacy::set);
        Gateway.await(() -> legacy.get() != null);
        System.out.println("legacy transport: " + legacy.get().getStatusCode() + " " + legacy.get().getBody());

        // decrypt helpers
        String aes = AES256.AES_Encode("pay 12.00", "0123456789abcdef", Security.AES_CIPHER_ALGORITHM_CBC, Security.DEFAULT_IV);
        System.out.println("AES " + aes + " -> " + DecryptUtils.AESDecode(aes, "0123456789abcdef"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A fresh 1024-bit pair is made on each run; the public key goes in as Base64 of its X.509
        // encoding and the private one as Base64 of its PKCS#8 encoding.
        KeyPair pair = generator.generateKeyPair();
        String rsa = RSA.encrypt("pay 12.00", Base64.encode(pair.getPublic().getEncoded()), "UTF-8");
        System.out.println("RSA -> " + DecryptUtils.RSADecode(rsa, Base64.encode(pair.getPrivate().getEncoded())));
        // The key has 24 characters, which is the 24-byte key that triple DES splits into three
        // 8-byte keys.
        String des = ThreeDes.desEncrypt("pay 12.00", "0123456789abcdef01234567", Security.DES_CIPHER_ALGORITHM_CBC,
                Security.THREE_DES_DEFAULT_IV);
        System.out.println("3DES " + des + " -> " + DecryptUtils.ThreeDesDecode(des, "0123456789abcdef01234567"));

        // environment switch: saved, shield store and pin cache cleared
        System.out.println("environment " + BestUrls.getEnvironment() + ", shield store securl "
                + GMSecurityStoreAbs.getInstance(context).getDataForKey("securl"));
        // The two prints around this call show the environment name and the shield store's securl
        // value before and after the switch.
        BestNetworking.updateEnvironment(context, "preproduct");
        System.out.println("environment " + BestUrls.getEnvironment() + ", shield store securl "
                + GMSecurityStoreAbs.getInstance(context).getDataForKey("securl"));
        chuck.shutdown();
        gateway.stop();
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust store, and
     * the first accepted issuer is returned; an empty store would throw here.
     */
    private static X509Certificate trustedCertificate() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()[0];
    }

    /**
     * Only CertificateException is turned into "refused"; any other exception from the check
     * propagates out of the test.
     */
    private static String trust(X509Certificate certificate) throws Exception {
        try {
            new BestpayX509TrustManager(true).checkServerTrusted(new X509Certificate[] {certificate}, "RSA");
            return "accepted";
        } catch (java.security.cert.CertificateException e) {
            return "refused";
        }
    }
}
