package com.of.dfp.uuid2;

import android.content.Context;
import android.os.Build;

/**
 * 通过 Linux stat 命令获取本应用及核心 App 数据目录的访问时间，异步写入 MatchingInfo
 * (0 本应用, 1 com.eg.android.AlipayGphone, 2 com.tencent.mm)。API 22 及以下由
 * Common.getTimestampByAndrAPI 填写。
 */
class CoreAppTimestamp {
    static final String TAG = "CoreAppTimestamp";

    /**
     * Starts one thread per package on API 23 and above. Each thread always writes its slot,
     * "" when stat gives nothing, so Generator.get stops waiting for it.
     */
    public static void gen(Context context) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                query(0, context.getPackageName());
                query(1, "com.eg.android.AlipayGphone");
                query(2, "com.tencent.mm");
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
    }

    private static void query(final int slot, final String pkgName) {
        new Thread() {
            @Override
            public void run() {
                String tempS = "";
                try {
                    tempS = Common.queryAccessTimeByPackageName(pkgName);
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                }
                switch (slot) {
                    case 0: MatchingInfo.put_CoreAppTimestamp0(tempS); break;
                    case 1: MatchingInfo.put_CoreAppTimestamp1(tempS); break;
                    default: MatchingInfo.put_CoreAppTimestamp2(tempS); break;
                }
            }
        }.start();
    }
}
