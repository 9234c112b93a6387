package com.of.dfp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.of.dfp.collection.BPCollection;
import com.of.dfp.service.DFPService;
import com.of.dfp.service.RemoteContentProvider;

import nativeimpl.AdaptiveCryptoOperAd;
import nativeimpl.RiskServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Robolectric device and app process the fingerprint SDK runs in, for its example and tests:
 * ANDROID_ID, sensors, a connected Wi-Fi with a scan list, the normal permissions the manifest asks
 * for, a GPS fix the app may read, one unlock by the user, the SDK's provider and its service (bound as the manifest declares them), and the risk server
 * stand-in (stubs/nativeimpl/RiskServer) on 127.0.0.1.
 */
final class DfpDevice {

    static final String ANDROID_ID = "9f3c2a71b04e6d58";
    static final String FIXED_CODE = "dfp-fixed-code";
    static final double LONGITUDE = 121.4737;
    static final double LATITUDE = 31.2304;
    static final double ALTITUDE = 12.5;

    final Application app;
    final RiskServer server;
    private final ServiceController<DFPService> service;

    /**
     * screenLocked keeps DFPService's heartbeat (every 5 min, only while the screen is unlocked)
     * from running, so a test sees only the sends it asks for.
     */
    DfpDevice(boolean screenLocked) throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        sensors();
        wifi();
        location();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(screenLocked);

        Robolectric.setupContentProvider(RemoteContentProvider.class, app.getPackageName() + ".RemoteProvider");
        server = RiskServer.start();
        service = Robolectric.buildService(DFPService.class).create();
        // the user unlocks the phone once (the service listens from its start)
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        IBinder binder = service.get().onBind(new Intent(app, DFPService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DFPService.class), binder);
    }

    String initUrl() {
        return server.url("/dfp/init");
    }

    String sendUrl() {
        return server.url("/dfp/send");
    }

    /** Starts the SDK with the stand-in server's URLs and delivers the service connection. */
    void start() {
        DFP_Api.secDFPStart(app, FIXED_CODE, initUrl(), sendUrl());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests of one type the server has received, their data opened as JSON. */
    List<JSONObject> received(String type) throws JSONException {
        return received(server, type);
    }

    static List<JSONObject> received(RiskServer server, String type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (RiskServer.Received r : server.received()) {
            if (type.equals(r.type) && r.data != null) {
                out.add(new JSONObject(r.data));
            }
        }
        return out;
    }

    JSONObject awaitReceived(String type, int count) throws Exception {
        return awaitReceived(server, type, count);
    }

    /** Waits until the server has received count requests of type; returns the last. */
    static JSONObject awaitReceived(final RiskServer server, final String type, final int count) throws Exception {
        return await(type + " #" + count, new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                List<JSONObject> list = received(server, type);
                return list.size() >= count ? list.get(count - 1) : null;
            }
        });
    }

    /** Waits for a send whose fingerprint holds value as one of its fields; returns those fields. */
    List<String> awaitSendWith(final String value) throws Exception {
        return await("a send with " + value, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                for (JSONObject send : received("send")) {
                    List<String> f = fields(send.getString("dfp"));
                    if (f.contains(value)) {
                        return f;
                    }
                }
                return null;
            }
        });
    }

    /** Polls until cond gives a non-null, non-false value; fails after 30 s. */
    static <T> T await(String what, Callable<T> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            T value = cond.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** A fingerprint's fields (FieldDic's ':'-joined order). */
    static List<String> fields(String dfp) {
        return Arrays.asList(dfp.split(":", -1));
    }

    /** Opens what the stand-in crypto sealed (a risk fingerprint, an ID record). */
    static String open(String sealed) throws Exception {
        return AdaptiveCryptoOperAd.open(sealed);
    }

    /**
     * Delivers a pending service connection, destroys the service (it drops the work queued on its
     * pool), waits for the task its pool is running (such as secDFPStart's authStart) and for its
     * worker thread to end, stops the server: no SDK thread runs on into the next test.
     */
    void close() throws Exception {
        idle();
        Field field = DFPService.class.getDeclaredField("pool");
        field.setAccessible(true);
        ExecutorService pool = (ExecutorService) field.get(service.get());
        service.destroy();
        if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
            throw new AssertionError("DFPService's pool still busy");
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(DFPService.class.getName() + "$Worker")) {
                    e.getKey().interrupt();
                    e.getKey().join(20000);
                    break;
                }
            }
        }
        server.stop();
    }

    /**
     * A new app process: the SDK keeps its binding and start state in statics, which Robolectric
     * keeps from one test to the next.
     */
    private static void freshProcess() throws Exception {
        set(DFP_Api.class, "remote", null);
        set(DFP_Api.class, "mBinding", false);
        set(DFP_Api.class, "mAppSdkJniHasInitialized", false);
        set(DFP_Api.class, "uri", null);
        set(DFPService.class, "mInitAuthFailed", false);
        set(DFPService.class, "canGatherState", false);
        set(DFPService.class, "canSendToSecState", false);
        BPCollection.recycle();
        com.of.dfp.util.Config.setRiskKeyConfig("");
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void sensors() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY, Sensor.TYPE_STEP_COUNTER}) {
            shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** A GPS fix the user lets the app read. */
    private void location() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(LONGITUDE);
        fix.setLatitude(LATITUDE);
        fix.setAltitude(ALTITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void wifi() throws Exception {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("dfp-lab");
        shadowOf(info).setBSSID("a4:2b:b0:11:22:33");
        shadowOf(info).setRssi(-52);
        shadowOf(info).setFrequency(5180);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.31.20"));
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ip(192, 168, 31, 20);
        dhcp.gateway = ip(192, 168, 31, 1);
        dhcp.netmask = ip(255, 255, 255, 0);
        dhcp.dns1 = ip(192, 168, 31, 1);
        dhcp.dns2 = ip(8, 8, 8, 8);
        shadowOf(wm).setDhcpInfo(dhcp);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(scanResult("dfp-lab", "a4:2b:b0:11:22:33", 5180));
        scan.add(scanResult("neighbour", "c8:3a:35:44:55:66", 2437));
        shadowOf(wm).setScanResults(scan);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ScanResult scanResult(String ssid, String bssid, int frequency) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        r.frequency = frequency;
        r.level = -60;
        return r;
    }

    /** DhcpInfo's int form of an IPv4 address (first byte lowest). */
    private static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }
}
