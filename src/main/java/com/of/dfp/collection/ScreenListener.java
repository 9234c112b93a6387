package com.of.dfp.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕开关及解锁监听
 */
public class ScreenListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * Empty callbacks, so a caller overrides only the events it needs.
     */
    public static class ScreenStateAdapter implements ScreenStateListener {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
        }

        @Override
        public void onUserPresent() {
        }
    }

    private final Context mContext;
    private ScreenStateListener mListener;

    public ScreenListener(Context context) {
        mContext = context;
    }

    /**
     * Registers for screen on, screen off and unlock broadcasts and forwards each to listener.
     */
    public void begin(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (mListener == null || action == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mListener.onUserPresent();
                }
            }
        }, filter);
    }
}
