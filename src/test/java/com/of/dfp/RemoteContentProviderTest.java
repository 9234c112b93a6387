package com.of.dfp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Until the service connection arrives (here: the main looper has not run yet), DFP_Api reads the
 * fingerprints from RemoteContentProvider, which serves the caches built at secDFPStart.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteContentProviderTest {

    @Test
    public void fingerprintReadsBeforeTheServiceConnectsComeFromTheStartCaches() throws Exception {
        DfpDevice device = new DfpDevice(true);
        Application app = device.app;
        try {
            DFP_Api.secDFPStart(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl());
            List<String> full = DfpDevice.fields(DfpDevice.open(DFP_Api.secRiskDFP(app)));
            List<String> trimmed = DfpDevice.fields(DfpDevice.open(DFP_Api.secRiskKeyDFP(app)));
            assertEquals(app.getPackageName(), full.get(2));
            assertEquals(DfpDevice.ANDROID_ID, full.get(17));
            assertEquals("", trimmed.get(2));
        } finally {
            device.close();
        }
    }
}
