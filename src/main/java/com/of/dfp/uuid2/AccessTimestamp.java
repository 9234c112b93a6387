/*
 * Starts, on API 23 and later, three background threads that each run stat on one fixed system
 * package's data directory through Common.queryAccessTimeByPackageName and store the hashed result
 * in one of MatchingInfo's AccessTime slots. gen returns as soon as the threads are started, so
 * callers cannot assume the slots are filled when it returns. Common.getTimestampByAndrAPI writes
 * the same three slots from install times instead.
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.os.Build;

/**
 * <p>
 * 通过 Linux stat 命令获取安卓系统相关 App 数据目录的访问时间，异步写入 MatchingInfo。
 */

class AccessTimestamp {
    static final String TAG="DeviceAppAccessTimestamp4";
    static final String cmd_all = "pm list packages";
    static final String cmd_sys = "pm list packages -s";
    static final String cmd_thirdPart = "pm list packages -3";
    static final String cmd = "stat data/data/";
    public static void gen(Context context) {
        long t1 = System.currentTimeMillis();
        try {
            // LOLLIPOP_MR1 is API 22, so devices at or below it skip the stat queries entirely and
            // leave the slots untouched.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                innerImpl(context);
            }

        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        // This measures only the time taken to start the threads, not the stat queries, which
        // finish later on their own threads.
        long t2 = System.currentTimeMillis();
        Common.i("耗时", "新 " + TAG + " = " + (t2 - t1) + "ms");
    }


    private static final int timeout_linux_shell = 2000;
    private static void innerImpl(Context context) {
        // Each thread owns one package and one slot, and catches its own exception, so one failing
        // query does not stop the others. The three run in parallel, so the order in which they
        // finish is not fixed.
        new Thread() {
            @Override
            public void run() {
                try {
                    long t1 = System.currentTimeMillis();
                    String pkgName="com.android.pacprocessor";
                    String tempS = Common.queryAccessTimeByPackageName(pkgName);
                    MatchingInfo.put_AccessTime0(tempS);
                    long t2 = System.currentTimeMillis();
                    Common.i("robin 异步耗时", " AccessTime0 " + (t2 - t1) + "ms");
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
            }
        }.start();

        new Thread() {
            @Override
            public void run() {
                try {
                    long t1 = System.currentTimeMillis();
                    String pkgName="com.android.providers.media";
                    String tempS = Common.queryAccessTimeByPackageName(pkgName);
                    MatchingInfo.put_AccessTime1(tempS);
                    long t2 = System.currentTimeMillis();
                    Common.i("robin 异步耗时", " AccessTime1 " + (t2 - t1) + "ms");
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
            }
        }.start();

        new Thread() {
            @Override
            public void run() {
                try {
                    long t1 = System.currentTimeMillis();
                    String pkgName="com.android.mms";
                    String tempS = Common.queryAccessTimeByPackageName(pkgName);
                    MatchingInfo.put_AccessTime2(tempS);
                    long t2 = System.currentTimeMillis();
                    Common.i("robin 异步耗时", " AccessTime2 " + (t2 - t1) + "ms");
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
            }
        }.start();
    }

}
