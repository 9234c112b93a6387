package com.galtaria.sheild.algorithmdispatch;

import android.content.Context;

/**
 * Stand-in for the shield SDK's CommonUtils: forAppSwitchEnvTest records, in the SDK's "dispatch_t"
 * preferences, whether the app runs as a debug build (where the SDK lets its environment be switched).
 */
public class CommonUtils {

    public static void forAppSwitchEnvTest(Context context, boolean debug) {
        context.getSharedPreferences("dispatch_t", Context.MODE_PRIVATE).edit()
                .putBoolean("switch_env_test", debug).apply();
    }
}
