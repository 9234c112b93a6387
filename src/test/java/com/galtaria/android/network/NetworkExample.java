/*
 * Runs the SDK once as an app would, printing what each call answers rather than asserting. It
 * starts a GatewayServer, points BestUrls at it through the MAPI_URL system property, sets the
 * risk and refresh hooks and the environment, and only then calls init, before any request. Four
 * posts to /mapi/queryAccount follow: two plain ones, one without productNo, and one whose session
 * key the server was told to treat as expired. For that last call it prints each session key the
 * server received and the start of each sealed body.
 */
package com.galtaria.android.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.besypay.android.network.urls.BestUrls;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.interceptors.refreshsession.BestNetRefreshSessionInterceptor;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gateway.GatewayServer;
import telterex.TelteRex;

/**
 * The network SDK's caller, against the gateway stand-in on 127.0.0.1 (README, "Network SDK"):
 * mvn -B -q test -Dtest=NetworkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExample {

    @Test
    public void run() throws Exception {
        // the gateway of the environment the client's Encode envelopes are sealed for
        GatewayServer gateway = GatewayServer.start(TelteRex.getInstance().getEnvironment());
        // the setting that points BestUrls at this machine's gateway
        System.setProperty(BestUrls.MAPI_URL, gateway.mapiUrl());

        // the host's hooks: risk fields for every request, a new session key when the old one expires
        BestNetRiskInterceptor.setCommParsInterface(new BestNetRiskInterceptor.RiskParsInterface() {
            public JSONObject getCommParamsRisk0() {
                return null;
            }

            public JSONObject getCommParamsRisk1() {
                return new JSONObject(Map.of("deviceId", "example-device"));
            }

            public JSONObject getCommParamsRisk2() {
                return null;
            }
        });
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(
                new BestNetRefreshSessionInterceptor.RefreshSessionInterface() {
                    public void reRequestSessionKey(BestNetRefreshSessionInterceptor.GetNewSessionKey callback) {
                        System.out.println("host: session key refreshed to session-2");
                        callback.newSessionKey("session-2");
                    }

                    public void logoutAndToReLogin(BestNetRefreshSessionInterceptor.ReLoginCallback callback) {
                        // Re-login always fails here, so only a successful refresh can rescue an
                        // expired key.
                        callback.onReLoginFailed("not signed in");
                    }
                });
        BestNetworking.setEnvironment("test");
        BestNetworking.init(RuntimeEnvironment.getApplication(), "example-module", "example-serial");

        post("balance", body("13800000000", "session-1", "balance"));
        post("bills", body("13800000000", "session-1", "bills"));
        // The map allows a null productNo, so the field is present but empty of a value.
        post("no productNo", body(null, "session-1", "balance"));
        // Counts what the server has received so far, so only the expired-key call's requests are
        // listed afterwards.
        int sent = gateway.received().size();
        gateway.expire("expired-1");
        post("expired key", body("13800000000", "expired-1", "balance"));
        // Expected to show expired-1, then session-2 from the refresh hook.
        for (GatewayServer.Received received : gateway.received().subList(sent, gateway.received().size())) {
            if (received.path.equals("/mapi/queryAccount")) {
                System.out.println("  gateway got sessionKey " + received.request.optString("sessionKey")
                        + " sealed as " + received.body.substring(0, 30) + "...");
            }
        }
        // Stops the server once its record has been read.
        gateway.stop();
    }

    /**
     * LinkedHashMap keeps the field order and, unlike Map.of, takes the null productNo.
     */
    private static Map<String, String> body(String productNo, String sessionKey, String query) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("productNo", productNo);
        body.put("sessionKey", sessionKey);
        body.put("query", query);
        return body;
    }

    private static void post(String label, Map<String, String> body) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        BestNetworking.getRequest("/mapi/queryAccount", body).post(new BestNetCallBackListener<Map<String, Object>>() {
            public void onSuccess(Map<String, Object> result) {
                answer.set("onSuccess " + result);
            }

            public void onFailed(String errorCode, String errorMsg) {
                answer.set("onFailed " + errorCode + " " + errorMsg);
            }

            public void onConnectError(int errorCode, String errorMsg) {
                answer.set("onConnectError " + errorCode + " " + errorMsg);
            }
        });
        // the answer comes on the main thread
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(label + ": " + answer.get());
    }
}
