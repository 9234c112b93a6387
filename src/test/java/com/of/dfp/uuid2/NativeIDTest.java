package com.of.dfp.uuid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeIDTest {

    @Test
    public void genGivesTheVaidOfThisDevice() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String vaid = NativeID.jGen(context);
        assertTrue(vaid, vaid.matches("d1[0-9a-f]{64}"));
        assertEquals("d1" + Common.SHA256("a1b2c3d4e5f60718" + Build.MANUFACTURER + Build.MODEL), vaid);
    }
}
