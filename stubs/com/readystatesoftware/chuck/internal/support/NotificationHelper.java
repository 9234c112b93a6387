/*
 * Unlike Chuck's helper, the notification opens nothing when tapped and shows only the latest
 * exchange, not a list of recent ones.
 */
package com.readystatesoftware.chuck.internal.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.readystatesoftware.chuck.internal.data.HttpTransaction;

/**
 * Stand-in for Chuck's NotificationHelper: one notification, replaced for each captured
 * transaction, showing its response code, method and URL.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "chuck";
    private static final int NOTIFICATION_ID = 1138;

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationHelper(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Chuck", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void show(HttpTransaction transaction) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, CHANNEL_ID) : new Notification.Builder(mContext);
        builder.setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Recording HTTP activity")
                .setContentText(transaction.getResponseCode() + " " + transaction.getMethod() + " " + transaction.getUrl());
        mManager.notify(NOTIFICATION_ID, builder.build());
    }
}
