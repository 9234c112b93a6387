/*
 * Exercises each DFP_Api entry point through the SDK's service and provider and checks what the
 * risk server received. setUp builds and starts a fresh DfpDevice for every test and tearDown
 * closes it. The API calls finish asynchronously, so each check either polls with DfpDevice.await
 * or waits for a request to arrive, never reading at once. Fingerprints are decoded with
 * DfpDevice.open and split into positional fields with DfpDevice.fields, and assertions read those
 * fields by index. Tests that need a finished initialisation call awaitStarted first.
 */
package com.of.dfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.of.dfp.collection.LogParser;
import com.of.dfp.util.CommonUtil;

import nativeimpl.RiskServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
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
        // The app is taken from the device before start, so it is the same Application that the
        // service and provider run under.
        device = new DfpDevice(true);
        app = device.app;
        device.start();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    /**
     * Polls until the JNI status stored for the app reads true; calls that read or send
     * fingerprints depend on it.
     */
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
        // The first init request carries the fixed code, the package name, an encoded ids field
        // that must be opened before it parses as JSON, and the device record.
        JSONObject init = device.awaitReceived("init", 1);
        assertEquals(DfpDevice.FIXED_CODE, init.getString("fixedCode"));
        assertEquals(app.getPackageName(), init.getString("packageName"));
        JSONObject ids = new JSONObject(DfpDevice.open(init.getString("ids")));
        // The uuid has 64 characters and the vaid starts with d1.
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
                // An empty string means the background thread has not stored the record yet, so it
                // is mapped to null to keep polling.
                String u = DFP_Api.getUUID(app);
                return u.isEmpty() ? null : u;
            }
        });
        assertEquals(ids.getString("uuid"), uuid);
        assertEquals(ids.getString("vaid"), DFP_Api.getVaid(app));
        assertEquals(uuid, DFP_Api.getUUID(app));
        // The weak ID must be 64 lowercase hex characters and identical on a second call.
        String weakId = DFP_Api.getWeakId(app);
        assertTrue(weakId, weakId.matches("[0-9a-f]{64}"));
        assertEquals(weakId, DFP_Api.getWeakId(app));
    }

    @Test
    public void secRiskDFPIsTheFullFingerprintAndSecRiskKeyDFPTheTrimmedOne() throws Exception {
        awaitStarted();
        // Both fingerprints are decoded and split the same way, so the same index names the same
        // field in each list.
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
        // Field 130 must be digits only.
        assertTrue(full.get(130), full.get(130).matches("[0-9]+"));
    }

    @Test
    public void setRiskKeyConfigChoosesTheTrimmedFields() throws Exception {
        awaitStarted();
        // The value lists switch numbers; per the field map above, 1 and 10 turn on the package
        // name and ANDROID_ID in the trimmed fingerprint.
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
        // Passing true as the last argument is what makes the status field read 1 below.
        DFP_Api.secDFPSetID(app, DfpDevice.FIXED_CODE, "login", "acct-1001", "op-7", "20261217093000", true);
        List<String> f = device.awaitSendWith("login");
        int n = f.size();
        // event, account, operator, time, status, heartbeat, msgid, vaid close the fingerprint
        assertEquals("login", f.get(n - 8));
        assertEquals("acct-1001", f.get(n - 7));
        assertEquals("op-7", f.get(n - 6));
        assertEquals("20261217093000", f.get(n - 5));
        assertEquals("1", f.get(n - 4));
        // The heartbeat field is 0 for an event send, whereas the service's own heartbeat sets it
        // to 1; msgid at n − 2 is not checked.
        assertEquals("0", f.get(n - 3));
        assertEquals(DFP_Api.getVaid(app), f.get(n - 1));
    }

    @Test
    public void sendSecDFPSendsTheEventId() throws Exception {
        awaitStarted();
        // The init and send URLs are the device's own server, so the send is counted there.
        DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl(), "pay");
        List<String> f = device.awaitSendWith("pay");
        assertTrue(f.contains(DFP_Api.getVaid(app)));
    }

    @Test
    public void secDFPStopEndsSending() throws Exception {
        awaitStarted();
        DFP_Api.secDFPStop(app, DfpDevice.FIXED_CODE);
        // Stopping with the correct code first sends an auth request that carries that code.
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
        // Zero sends after the stop means the send was dropped, not just delayed, since set-ID ran
        // after it.
        assertEquals(0, device.received("send").size());
    }

    @Test
    public void stopWithAnotherFixedCodeIsRefusedAndSendingGoesOn() throws Exception {
        awaitStarted();
        // A wrong code still produces an auth request, but the JNI status stays true and the send
        // below goes through.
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
            // Two sends and one init mean the first send was rejected, the SDK initialised once
            // against the new server, and then sent again.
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
                // Index 2 of the stored dynamic values holds the last event name saved by set-ID.
                return event.equals(CommonUtil.getDynamicValues(app)[2]);
            }
        });
    }

    /**
     * A fresh collection on a phone in a Persian locale with a SIM (phone state not granted), the
     * platform's adaptive default icon and this host's kernel line, while the gyroscope moves.
     */
    @Test
    public void secDFPSetIDCollectsOnAPersianPhoneWithASim() throws Exception {
        awaitStarted();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setNetworkOperator("46001");
        // With phone state denied, the mcc and mnc checked at the end still come from the network
        // operator, 46001 split as 460 and 01.
        shadowOf(tm).setReadPhoneStatePermission(false);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        final ShadowSensorManager sensors = shadowOf(sm);
        Locale locale = Locale.getDefault();
        // The default locale is restored in finally so the Persian setting cannot leak into other
        // tests.
        Locale.setDefault(new Locale("fa"));
        List<String> f;
        try {
            DFP_Api.secDFPSetID(app, DfpDevice.FIXED_CODE, "fresh", "", "", "", true);
            // The gyroscope event is sent only after the collector has registered its listeners;
            // sent earlier, it would reach no one.
            DfpDevice.await("sensor listeners", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !sensors.getListeners().isEmpty();
                }
            });
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE), new float[]{1.5f, 0, 0}).build());
            f = device.awaitSendWith("fresh");
        } finally {
            Locale.setDefault(locale);
        }
        // 4 icon hash, 5 version code; 38 kernel version: release, builder and what follows PREEMPT
        assertTrue(f.get(4), f.get(4).matches("[0-9a-f]{40}"));
        assertTrue(f.get(5), f.get(5).matches("[0-9]+"));
        // The third space-separated token of /proc/version is the kernel release, so this check
        // needs a Linux host.
        String release = new String(Files.readAllBytes(Paths.get("/proc/version"))).split(" ")[2];
        // lastIndexOf returning 0 means field 38 starts with the release and does not contain it
        // anywhere later.
        assertEquals(f.get(38), 0, f.get(38).lastIndexOf(release));
        // 60 gyroscope x; 96, 97 mcc and mnc
        assertEquals("1.5", f.get(60));
        assertEquals(Arrays.asList("460", "01"), f.subList(96, 98));
    }

    @Test
    public void logParserTurnsAnAndroidRecordIntoJson() throws Exception {
        // The fields are separated by "::" and then ":", and the app name contains quotes and a
        // backslash that must come back unchanged after a JSON round trip.
        JSONObject json = new JSONObject(new LogParser().parser_mobile_log(
                "E::com.example:Say \"hi\" \\o/::7:1.2:0:0:Android:23:18:Acme:Acme_X1"));
        assertEquals("Say \"hi\" \\o/", json.getString("app_real_name"));
        // API level 23 is reported as Android6.0.
        assertEquals("Android6.0", json.getString("os_version"));
    }
}
