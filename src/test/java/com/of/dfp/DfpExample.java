/*
 * Drives the fingerprint SDK's public calls in the order an app would make them, on an unlocked
 * DfpDevice, and prints each result. For each call that reaches the network, it waits on the
 * server for the request the call causes. The device is closed in finally, so the SDK's pool and
 * worker stop and the server shuts down even when a wait times out.
 */
package com.of.dfp;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fingerprint SDK's caller, run on a Robolectric device (DfpDevice) against the risk server
 * stand-in on 127.0.0.1; prints what each call gives:
 * mvn -B -q test -Dtest=DfpExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DfpExample {

    @Test
    public void run() throws Exception {
        // An unlocked screen lets the service's heartbeat run, so sends are matched below by a
        // field's value, not by their count.
        DfpDevice device = new DfpDevice(false);
        Application app = device.app;
        try {
            DFP_Api.secDFPStart(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl());
            // Runs the main looper so the service connection reaches DFP_Api before the reads
            // below.
            DfpDevice.idle();
            print("secDFPStart", "server " + device.initUrl() + " got init " + device.awaitReceived("init", 1));

            print("secRiskDFP", DFP_Api.secRiskDFP(app));
            print("secRiskKeyDFP", DFP_Api.secRiskKeyDFP(app));
            print("getUUID", DFP_Api.getUUID(app));
            print("getVaid", DFP_Api.getVaid(app));
            print("getWeakId", DFP_Api.getWeakId(app));

            DFP_Api.secDFPSetID(app, DfpDevice.FIXED_CODE, "login", "acct-1001", "op-7", "20261217093000", true);
            print("secDFPSetID", "server got send " + String.join(":", device.awaitSendWith("login")));

            DFP_Api.sendSecDFP(app, DfpDevice.FIXED_CODE, device.initUrl(), device.sendUrl(), "pay");
            print("sendSecDFP", "server got send " + String.join(":", device.awaitSendWith("pay")));

            DFP_Api.secDFPStop(app, DfpDevice.FIXED_CODE);
            print("secDFPStop", "server got auth " + device.awaitReceived("auth", 1));
        } finally {
            device.close();
        }
    }

    private static void print(String call, String result) {
        System.out.println(call + ": " + result);
    }
}
