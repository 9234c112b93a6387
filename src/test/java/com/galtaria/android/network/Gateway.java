package com.galtaria.android.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.besypay.android.network.urls.BestUrls;
import com.galtaria.android.network.interceptors.BestNetRiskInterceptor;
import com.galtaria.android.networkbase.interfaces.BestNetCallBackListener;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import telterex.TelteRex;

/**
 * Tests' host side: the gateway stand-in (one per test class loader, as the SDK's statics are), the
 * BestUrls setting pointed at it, the risk hook, init, and a wait for the SDK's main-thread answers.
 */
final class Gateway {

    static final GatewayServer SERVER = start();

    static final BestNetRiskInterceptor.RiskParsInterface RISK = new BestNetRiskInterceptor.RiskParsInterface() {
        @Override
        public JSONObject getCommParamsRisk0() {
            return null;
        }

        @Override
        public JSONObject getCommParamsRisk1() {
            return json("{\"deviceId\":\"risk-device\"}");
        }

        @Override
        public JSONObject getCommParamsRisk2() {
            return null;
        }
    };

    private static GatewayServer start() {
        try {
            // the environment whose public key the client's EncodeUtils seals with
            GatewayServer server = GatewayServer.start(TelteRex.getInstance().getEnvironment());
            System.setProperty(BestUrls.MAPI_URL, server.mapiUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's start: hooks, environment, init. The app counts as a debug build, so the SDK's
     * chain (made once per class loader) holds the debug capture step, which stays idle until
     * setDebugSwitchOn(true). Returns once the pin list fetch init starts has reached the gateway; its
     * answer may still be on its way back through the SDK's steps.
     */
    static Context init() {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        BestNetRiskInterceptor.setCommParsInterface(RISK);
        BestNetworking.setEnvironment("test");
        int fetches = certificateFetches();
        BestNetworking.init(context, "test-module", "test-serial");
        await(() -> certificateFetches() > fetches);
        return context;
    }

    static int certificateFetches() {
        return received(GatewayServer.CERTIFICATE_PATH).size();
    }

    /** What the gateway stand-in was sent at this path, oldest first. */
    static List<GatewayServer.Received> received(String path) {
        List<GatewayServer.Received> list = new ArrayList<>();
        for (GatewayServer.Received received : SERVER.received()) {
            if (received.path.equals(path)) {
                list.add(received);
            }
        }
        return list;
    }

    /** Idles the main looper, where the SDK answers, until done holds; 30 s at most. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no answer in 30 s", done.getAsBoolean());
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A callback that keeps its answer as text: "success <result>", "failed <code> <msg>" or "connect error <code> <msg>". */
    static class Answer<T> extends BestNetCallBackListener<T> {

        private final AtomicReference<String> mText = new AtomicReference<>();

        @Override
        public void onSuccess(T bean) {
            mText.set("success " + bean);
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            mText.set("failed " + errorCode + " " + errorMsg);
        }

        @Override
        public void onConnectError(int errorCode, String errorMsg) {
            mText.set("connect error " + errorCode + " " + errorMsg);
        }

        String await() {
            Gateway.await(() -> mText.get() != null);
            return mText.get();
        }
    }
}
