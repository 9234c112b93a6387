package com.of.dfp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.of.dfp.service.DFPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/**
 * DFPService's own work: with the screen unlocked and the app in front, it collects the whole
 * fingerprint and sends it as a heartbeat once started and again every 5 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class DFPServiceTest {

    @Test
    public void heartbeatIsSentAtStartAndEveryFiveMinutes() throws Exception {
        DfpDevice device = new DfpDevice(false);
        try {
            device.start();
            assertHeartbeat(device.awaitReceived("send", 1).getString("dfp"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            assertHeartbeat(device.awaitReceived("send", 2).getString("dfp"));
        } finally {
            device.close();
        }
    }

    private static void assertHeartbeat(String dfp) {
        List<String> f = DfpDevice.fields(dfp);
        assertEquals("1", f.get(f.size() - 3));
        assertEquals(DfpDevice.ANDROID_ID, f.get(17));
    }

    @Test
    public void theWorkerOfADestroyedServiceEndsWhenAnotherIsCreatedAtOnce() throws Exception {
        DfpDevice device = new DfpDevice(true);
        // destroyed and created again before the first worker wakes from its 500 ms sleep
        Robolectric.buildService(DFPService.class).create().destroy();
        ServiceController<DFPService> second = Robolectric.buildService(DFPService.class).create();
        try {
            Thread.sleep(1500);
            // the device's service and the second one
            assertEquals(2, workers());
        } finally {
            second.destroy();
            device.close();
        }
    }

    private static int workers() {
        int n = 0;
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().equals(DFPService.class.getName() + "$Worker")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
