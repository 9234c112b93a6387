/*
 * Drives the network SDK end to end under Robolectric against the local GatewayServer held by
 * Gateway. Each test checks two things: the text each callback leaves in a Gateway.Answer, and
 * what the server recorded for that test's own path. Before every test Gateway.init sets the risk
 * hook and the environment, runs init, and waits for the pin-list fetch. The hooks are static, so
 * tearDown clears the refresh hook and the net callback listener and puts Gateway.RISK back. Host
 * fakes the host app's session hooks, and body builds ordered request maps.
 */
package com.galtaria.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.network.interceptors.refreshsession.BestNetRefreshSessionInterceptor;
import com.galtaria.android.network.utils.NetWorkConfigUtils;
import com.galtaria.android.networkbase.BestNetBaseConfig;
import com.galtaria.android.networkbase.BestNetBaseURL;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.tools.crypto.CryptoOper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gateway.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class BestNetworkingTest {

    @Before
    public void setUp() {
        // Running init before every test gives each test a configured SDK and a fresh pin-list
        // fetch to look at; it returns once that fetch has reached the server.
        Gateway.init();
    }

    @After
    public void tearDown() {
        // These setters change static hooks, so resetting them here keeps one test's Host or
        // listener out of the next; a test that removes the risk hook depends on the last step to
        // restore it.
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(null);
        BestNetworkConfig.setNetCallBackListener(null);
        BestNetRiskInterceptor.setCommParsInterface(Gateway.RISK);
    }

    @Test
    public void initPointsTheSdkAtTheGatewayAndFetchesThePinList() {
        // The base URL is expected to come from the MAPI_URL system property Gateway set, CData
        // from the environment name "test" set before init, and mCheckStr from the serial passed
        // as init's third argument.
        assertEquals(Gateway.SERVER.mapiUrl(), BestNetBaseURL.getURL());
        assertEquals("test", BestNetBaseURL.getCData());
        assertEquals("test-serial", CryptoOper.mCheckStr);
        // The last certificate fetch is the one this test's init triggered; its body must ask for
        // encryption type C003.
        List<GatewayServer.Received> fetches = Gateway.received(GatewayServer.CERTIFICATE_PATH);
        assertTrue(fetches.get(fetches.size() - 1).body.contains("\"encyType\":\"C003\""));
    }

    @Test
    public void requestIsSealedMergedWithRiskAndAnswersTheDecodedResult() {
        Gateway.Answer<Map<String, Object>> answer = new Gateway.Answer<>();
        BestNetworking.getRequest("/mapi/queryBalance", body("productNo", "13800000001", "deviceId", "own"))
                .post(answer);

        // The caller sent deviceId "own", but the risk hook's value "risk-device" is expected in
        // its place; the server echoes the request after opening it, in the map's insertion order.
        assertEquals("success {path=/mapi/queryBalance, request={productNo=13800000001, deviceId=risk-device}}",
                answer.await());
        // The sent body is JSON whose top-level productNo can be read as is, while the risk value
        // does not appear anywhere in it.
        GatewayServer.Received sent = Gateway.received("/mapi/queryBalance").get(0);
        assertFalse(sent.body.contains("risk-device"));
        assertEquals("13800000001", Gateway.json(sent.body).optString("productNo"));
    }

    @Test
    public void refusedRequestAnswersTheGatewaysFailure() {
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        // This body has no productNo, and the server's refusal code 200001 and its message are
        // expected to arrive at onFailed.
        BestNetworking.getRequest("/mapi/refused", body("sessionKey", "session-1")).post(answer);

        assertEquals("failed 200001 productNo不能为空", answer.await());
    }

    @Test
    public void unreachableGatewayAnswersANetworkFailureAndReportsIt() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket before the request leaves
        // nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/mapi/queryBalance";
        AtomicReference<String> reported = new AtomicReference<>();
        // Going by the expected value, the listener's first argument carries the request URL and
        // its second the error code.
        BestNetworkConfig.setNetCallBackListener((errCode, errMsg, errExt) -> reported.set(errCode + " " + errMsg));
        BestNetBaseConfig config = NetWorkConfigUtils.getConfig(null, "RISK1", false, false, false, false);
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        // A full URL is passed here, so the request goes to the closed port rather than onto the
        // mapi base, which the bare paths in later tests are joined to.
        BestNetService.getInstance().doPost(url, null, body("productNo", "1"), config, answer);

        // A refused connection is expected at onFailed with INNER_ERROR_00002, not at
        // onConnectError.
        assertEquals("failed INNER_ERROR_00002 网络异常，请检查网络设置", answer.await());
        assertEquals(url + " INNER_ERROR_00002", reported.get());
    }

    @Test
    public void expiredSessionKeyIsRefreshedAndTheRequestSentAgain() {
        // A Host with a new key and no re-login key: its refresh hook hands back session-2.
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(new Host("session-2", null, false));
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        // expire makes the server treat expired-1 as an expired session; without a hook that gives
        // the 100005 failure tested further down.
        Gateway.SERVER.expire("expired-1");
        BestNetworking.getRequest("/mapi/refresh", body("productNo", "1", "sessionKey", "expired-1")).post(answer);

        assertTrue(answer.await().startsWith("success {path=/mapi/refresh"));
        // Two arrivals at the path: the first with the expired key, then the replay carrying the
        // refreshed one.
        assertEquals(List.of("expired-1", "session-2"), sessionKeys("/mapi/refresh", "sessionKey"));
    }

    @Test
    public void failedRefreshGoesToReLoginWhichReplaysForTheSameUserOnly() {
        // With no new key the refresh reports 100005, so the SDK is expected to fall back to
        // logoutAndToReLogin and replay with its key session-3.
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(new Host(null, "session-3", false));
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        Gateway.SERVER.expire("expired-2");
        BestNetworking.getRequest("/mapi/relogin", body("productNo", "1", "sessionKey", "expired-2")).post(answer);
        assertTrue(answer.await().startsWith("success"));
        assertEquals(List.of("expired-2", "session-3"), sessionKeys("/mapi/relogin", "sessionKey"));

        // The re-login now reports a changed user, so the request must not be replayed: the caller
        // gets INNER_ERROR_USER_CHANGE and the server saw only the first attempt.
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(new Host(null, "session-4", true));
        Gateway.Answer<Object> changed = new Gateway.Answer<>();
        Gateway.SERVER.expire("expired-3");
        BestNetworking.getRequest("/mapi/userChanged", body("productNo", "1", "sessionKey", "expired-3")).post(changed);
        assertEquals("failed INNER_ERROR_USER_CHANGE 账号已切换，请重试~", changed.await());
        assertEquals(List.of("expired-3"), sessionKeys("/mapi/userChanged", "sessionKey"));
    }

    @Test
    public void eachEncryptionKindReachesTheGatewayAndItsAnswerIsOpened() {
        // Each row pairs the first argument of getConfig with an encyType; only the null kind is
        // expected to leave the card number 6222 readable in the sent body.
        String[][] kinds = {{"_SHEILD_ENCRYPT", "C003"}, {"_SHEILD_ENCRYPT", "C002"}, {"GetNonce", "C003"},
                {"EncodeRequest", "C003"}, {null, "C003"}};
        for (String[] kind : kinds) {
            BestNetBaseConfig config = NetWorkConfigUtils.getConfig(kind[0], "RISK1", false);
            config.encyType = kind[1];
            // Java joins null as "null", so the paths are, for example, kind_SHEILD_ENCRYPTC003
            // and kindnullC003; the two _SHEILD_ENCRYPT rows differ by type, and each round reads
            // only its own traffic.
            String path = "kind" + kind[0] + kind[1];
            Gateway.Answer<Map<String, Object>> answer = new Gateway.Answer<>();
            BestNetService.getInstance().doPost(path, null, body("productNo", "13800000002", "card", "6222"), config, answer);

            assertEquals("success {path=/mapi/" + path + ", request={productNo=13800000002, card=6222, deviceId=risk-device}}",
                    answer.await());
            assertEquals(kind[0] == null, Gateway.received("/mapi/" + path).get(0).body.contains("6222"));
        }
    }

    @Test
    public void doGetAndDoPostInThreadAnswer() {
        Gateway.Answer<Map<String, Object>> get = new Gateway.Answer<>();
        // The server echoes path and query apart, so the query id=7 is expected to survive doGet.
        BestNetService.getInstance().doGet("status?id=7", null, NetWorkConfigUtils.getConfig(null, null, false), get);
        assertEquals("success {path=/mapi/status, query=id=7}", get.await());

        AtomicReference<Thread> thread = new AtomicReference<>();
        // Records which thread onSuccess runs on before the answer is stored.
        Gateway.Answer<Object> post = new Gateway.Answer<Object>() {
            @Override
            public void onSuccess(Object bean) {
                thread.set(Thread.currentThread());
                super.onSuccess(bean);
            }
        };
        BestNetService.getInstance().doPostInThread("inThread", null, body("productNo", "1"),
                NetWorkConfigUtils.getConfig("_SHEILD_ENCRYPT", "RISK1", false), false, post);
        assertTrue(post.await().startsWith("success"));
        // The answer is expected off the main looper's thread, unlike the calls that Gateway.await
        // pumps on the main looper.
        assertNotEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void requestIsLoggedWithItsPlainParametersAndDecodedResult() {
        // Clearing first keeps earlier tests' lines out of the joined log.
        ShadowLog.clear();
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        BestNetworking.getRequest("/mapi/logged", body("productNo", "13800000003")).post(answer);
        answer.await();

        String log = "";
        // The messages for the tag are joined into one string so each expected fragment is found
        // wherever it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("best-pay-net")) {
            log += item.msg;
        }
        assertTrue(log, log.contains("请求地址：" + Gateway.SERVER.mapiUrl().replace("/mapi/", "/mapi/logged")));
        assertTrue(log, log.contains("请求参数：{\"productNo\":\"13800000003\""));
        // The result is logged as org.json writes it, with slashes escaped as \/.
        assertTrue(log, log.contains("请求结果：{\"success\":true,\"result\":{\"path\":\"\\/mapi\\/logged\""));
    }

    // ---- error paths

    @Test
    public void upperCaseSessionKeyIsReplacedOnRefresh() {
        // Same refresh flow as before, but the key is sent under the upper-case name SESSIONKEY,
        // and that field must be the one replaced.
        BestNetRefreshSessionInterceptor.setRefreshSessionInterface(new Host("session-5", null, false));
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        Gateway.SERVER.expire("expired-4");
        BestNetworking.getRequest("/mapi/upper", body("productNo", "1", "SESSIONKEY", "expired-4")).post(answer);

        assertTrue(answer.await().startsWith("success"));
        assertEquals(List.of("expired-4", "session-5"), sessionKeys("/mapi/upper", "SESSIONKEY"));
    }

    @Test
    public void expiredSessionKeyWithoutRefreshHookAnswersTheFailure() {
        // tearDown left no refresh hook, so the expired-session failure 100005 goes straight to
        // the caller.
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        Gateway.SERVER.expire("expired-5");
        BestNetworking.getRequest("/mapi/noHook", body("productNo", "1", "sessionKey", "expired-5")).post(answer);

        assertEquals("failed 100005 会话已过期，请重新登录", answer.await());
    }

    @Test
    public void nonceEncryptionAnswersWithoutRiskHook() {
        // Without the risk hook, the nonce path must still answer, and the echoed request then
        // holds only productNo; tearDown restores the hook.
        BestNetRiskInterceptor.setCommParsInterface(null);
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        BestNetService.getInstance().doPost("nonceNoRisk", null, body("productNo", "2"),
                NetWorkConfigUtils.getConfig("GetNonce", "RISK1", false), answer);

        assertEquals("success {path=/mapi/nonceNoRisk, request={productNo=2}}", answer.await());
    }

    @Test
    public void switchedOffEndpointIsRefusedWithoutSending() {
        Gateway.Answer<Object> answer = new Gateway.Answer<>();
        // The expected answer is the client's own refusal code INNER_ERROR_PFINFO, not a network
        // failure, even though this host is not the local server.
        BestNetService.getInstance().doPost("https://mapi.payservice.example/mapi/pfInfo", null, body(),
                NetWorkConfigUtils.getConfig(null, null, false, false, false, false), answer);

        assertEquals("failed INNER_ERROR_PFINFO 客户端主动关停", answer.await());
    }

    /**
     * Takes arguments two at a time as key and value, in insertion order; no arguments give an
     * empty map, and an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> body(String... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    /**
     * Reads the named field from each opened request the server recorded at path, oldest first;
     * optString gives "" where the field is absent.
     */
    private static List<String> sessionKeys(String path, String name) {
        List<String> keys = new ArrayList<>();
        for (GatewayServer.Received received : Gateway.received(path)) {
            keys.add(received.request.optString(name));
        }
        return keys;
    }

    /** The host's session hooks: a refresh giving newKey (or failing with 100005), a re-login giving reLoginKey. */
    private static class Host implements BestNetRefreshSessionInterceptor.RefreshSessionInterface {
        /**
         * Key handed to the refresh callback; null makes the refresh fail.
         */
        private final String mNewKey;
        /**
         * Key handed back by re-login, used for the replay after a failed refresh.
         */
        private final String mReLoginKey;
        /**
         * Passed to the re-login callback to say whether the account switched.
         */
        private final boolean mUserChanged;

        Host(String newKey, String reLoginKey, boolean userChanged) {
            mNewKey = newKey;
            mReLoginKey = reLoginKey;
            mUserChanged = userChanged;
        }

        @Override
        public void reRequestSessionKey(BestNetRefreshSessionInterceptor.GetNewSessionKey callback) {
            // A null new key fails the refresh with 100005, the same code the server gives for an
            // expired session.
            if (mNewKey != null) {
                callback.newSessionKey(mNewKey);
            } else {
                callback.errorCode("100005");
            }
        }

        @Override
        public void logoutAndToReLogin(BestNetRefreshSessionInterceptor.ReLoginCallback callback) {
            // Every re-login reports user-1; only the flag tells the SDK whether the user changed.
            callback.onReLoginSuccess("user-1", mReLoginKey, mUserChanged);
        }
    }
}
