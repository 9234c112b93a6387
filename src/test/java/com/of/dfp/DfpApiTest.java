package com.of.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.of.dfp.util.CommonUtil;

import nativeimpl.RiskServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DFP_Api's jobs through the SDK's own service and provider, against the risk server stand-in.
 * The screen is locked, so DFPService's heartbeat stays out of the way (DFPServiceTest has it).
 */
@RunWith(RobolectricTestRunner.class)
public class DfpApiTest {

    private DfpDevice device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = new DfpDevice(true);
        app = device.app;
        device.start();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private void awaitStarted() throws Exception {
        DfpDevice.await("JNI initialised", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonUtil.getJniInitializStatus(app);
            }
        });
    }

    @Test
    public void secDFPStartInitsWithTheFixedCodeTheIdsAndTheDevice() throws Exception {
        JSONObject init = device.awaitReceived("init", 1);
        assertEquals(DfpDevice.FIXED_CODE, init.getString("fixedCode"));
        assertEquals(app.getPackageName(), init.getString("packageName"));
        JSONObject ids = new JSONObject(DfpDevice.open(init.getString("ids")));
        assertEquals(64, ids.getString("uuid").length());
        assertTrue(ids.getString("vaid").startsWith("d1"));
        assertEquals(DfpDevice.ANDROID_ID, new JSONObject(init.getString("device")).getString("AndroidId"));
        awaitStarted();
    }

    @Test
    public void idsAreTheOnesSentAtInitAndStable() throws Exception {
        final JSONObject ids = new JSONObject(DfpDevice.open(device.awaitReceived("init", 1).getString("ids")));
        // the ID record is stored by a background thread
        String uuid = DfpDevice.await("stored uuid", new Callable<String>() {
            @Override
            public String call() {
                String u = DFP_Api.getUUID(app);
                return u.isEmpty() ? null : u;
            }
        });
        assertEquals(ids.getString("uuid"), uuid);
        assertEquals(ids.getString("vaid"), DFP_Api.getVaid(app));
        assertEquals(uuid, DFP_Api.getUUID(app));
        String weakId = DFP_Api.getWeakId(app);
        assertTrue(weakId, weakId.matches("[0-9a-f]{64}"));
        assertEquals(weakId, DFP_Api.getWeakId(app));
    }

    @Test
    public void secRiskDFPIsTheFullFingerprintAndSecRiskKeyDFPTheTrimmedOne() throws Exception {
        awaitStarted();
        List<String> full = DfpDevice.fields(DfpDevice.open(DFP_Api.secRiskDFP(app)));
        List<String> trimmed = DfpDevice.fields(DfpDevice.open(DFP_Api.secRiskKeyDFP(app)));
        // fields 2 package name (switch 1), 17 ANDROID_ID (switch 10), 12 manufacturer (switch 7):
        // the default trimmed list has switch 7 only
        assertEquals("E", full.get(0));
        assertEquals(app.getPackageName(), full.get(2));
        assertEquals(DfpDevice.ANDROID_ID, full.get(17));
        assertEquals("", trimmed.get(2));
        assertEquals("", trimmed.get(17));
        assertEquals(Build.MANUFACTURER, trimmed.get(12));
        // fields 76-79 GPS on, longitude, latitude, altitude; 130 unlock time
        assertEquals(Arrays.asList("1", String.valueOf(DfpDevice.LONGITUDE), String.valueOf(DfpDevice.LATITUDE),
                String.valueOf(DfpDevice.ALTITUDE)), full.subList(76, 80));
        assertTrue(full.get(130), full.get(130).matches("[0-9]+"));
    }

    @Test
    public void setRiskKeyConfigChoosesTheTrimmedFields() throws Exception {
        awaitStarted();
        DFP_Api.setRiskKeyConfig(app, "1,10");
        // the cached fingerprint is answered at once and rebuilt with the new list behind it
        DfpDevice.await("trimmed fingerprint with the package name", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return app.getPackageName().equals(DfpDevice.fields(DfpDevice.open(DFP_Api.secRiskKeyDFP(app))).get(2));
            }
        });
    }

    @Test
    public void secDFPSetIDSendsTheFingerprintWithTheEvent() throws Exception {
        awaitStarted();
        DFP_Api.secDFPSetID(app, DfpDevice.FIXED_CODE, "login", "acct-1001", "op-7", "20261217093000", true);
        List<String> f = device.awaitSendWith("login");
        int n = f.size();
        // event, account, operator, time, status, heartbeat, msgid, vaid close the fingerprint
        assertEquals("login", f.get(n - 8));
        assertEquals("acct-1001", f.get(n - 7));
        assertEquals("op-7", f.get(n - 6));
        assertEquals("20261217093000", f.get(n - 5));
        assertEquals("1", f.get(n - 4));
        assertEquals("0", f.get(n - 3));
        assertEquals(DFP_Api.getVaid(app), f.get(n - 1));
    }

    @Test
    public void sendSecDFPSendsTheEventId() throws Exception {
        awaitStarted();
        DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl(), "pay");
        List<String> f = device.awaitSendWith("pay");
        assertTrue(f.contains(DFP_Api.getVaid(app)));
    }

    @Test
    public void secDFPStopEndsSending() throws Exception {
        awaitStarted();
        DFP_Api.secDFPStop(app, DfpDevice.FIXED_CODE);
        assertEquals(DfpDevice.FIXED_CODE, device.awaitReceived("auth", 1).getString("fixedCode"));
        DfpDevice.await("JNI status cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CommonUtil.getJniInitializStatus(app);
            }
        });
        DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl(), "pay");
        DFP_Api.secDFPSetID(app, DfpDevice.FIXED_CODE, "after-stop", "", "", "", false);
        // the service runs commands in order: once set-ID has saved its event, the send is done
        awaitEvent("after-stop");
        assertEquals(0, device.received("send").size());
    }

    @Test
    public void stopWithAnotherFixedCodeIsRefusedAndSendingGoesOn() throws Exception {
        awaitStarted();
        DFP_Api.secDFPStop(app, "not-the-code");
        device.awaitReceived("auth", 1);
        DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl(), "pay");
        device.awaitSendWith("pay");
        assertTrue(CommonUtil.getJniInitializStatus(app));
    }

    @Test
    public void sendToAServerThatLostTheSessionReinitsAndSendsAgain() throws Exception {
        awaitStarted();
        // a new server knows no session: the send answers 100001 (key expired)
        RiskServer other = RiskServer.start();
        try {
            DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, other.url("/init"), other.url("/send"), "pay");
            DfpDevice.awaitReceived(other, "send", 2);
            assertEquals(1, DfpDevice.received(other, "init").size());
        } finally {
            other.stop();
        }
    }

    private void awaitEvent(final String event) throws Exception {
        DfpDevice.await("event " + event, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event.equals(CommonUtil.getDynamicValues(app)[2]);
            }
        });
    }
}
