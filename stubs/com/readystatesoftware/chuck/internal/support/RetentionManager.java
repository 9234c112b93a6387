package com.readystatesoftware.chuck.internal.support;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Chuck's RetentionManager: doMaintenance deletes the captured transactions older than
 * the retention period (ONE_HOUR, the only one there is).
 */
public class RetentionManager {

    private final Context mContext;
    private final long mPeriodMillis;

    public RetentionManager(Context context, ChuckInterceptor.Period period) {
        mContext = context;
        mPeriodMillis = TimeUnit.HOURS.toMillis(1);
    }

    public void doMaintenance() {
        long threshold = System.currentTimeMillis() - mPeriodMillis;
        mContext.getContentResolver().delete(ChuckContentProvider.TRANSACTION_URI,
                "requestDate <= ?", new String[] {String.valueOf(threshold)});
    }
}
