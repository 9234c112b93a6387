/*
 * Runs the security library initialisation for an account and host on a single background thread
 * so the caller does not block. A process-wide instance holds a single-thread executor and one
 * task. execute submits the task once; the task keeps the init result in flag only when it equals
 * the success status. A later execute call after success shuts the executor down.
 */
package com.galtaria.android.networkbase.load;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.sheild.algorithmdispatch.BestpaySheildDispatch;
import com.galtaria.sheild.algorithmdispatch.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加密初始化 单独线程，不卡主线程
 */
public class EncryptStart {


    private static volatile EncryptStart mEncryptStart;
    private ExecutorService mExecutorService;
    private EncryptRunnable mEncryptRunnable;
    /**
     * Only this jInit result is kept in flag; any other result sets flag back to null.
     */
    private static final String OK_STATUS = "555000";
    private volatile String flag;
    private int count;

    private EncryptStart(String account, String baseHost) {
        mExecutorService = Executors.newSingleThreadExecutor();
        mEncryptRunnable = new EncryptRunnable(account, baseHost);
    }

    /**
     * The arguments count only on the first call; later calls return the same instance and ignore
     * them.
     */
    public static EncryptStart getInstance(String account, String baseHost) {
        if (mEncryptStart == null) {
            synchronized (EncryptStart.class) {
                if (mEncryptStart == null) {
                    mEncryptStart = new EncryptStart(account, baseHost);
                }
            }
        }
        return mEncryptStart;
    }

    /**
     * count stops the task from being submitted twice. Once flag holds the success status, the
     * next call shuts the executor down and clears count, and no later submission can happen
     * because flag stays set.
     */
    public void execute() {
        if (flag == null && count == 0) {
            synchronized (EncryptStart.class) {
                if (flag == null && count == 0) {
                    mExecutorService.execute(mEncryptRunnable);
                    count++;
                }
            }
        }
        if (flag != null && count != 0) {
            if (!mExecutorService.isShutdown()) {
                mExecutorService.shutdown();
                count = 0;
            }
        }
    }

    private class EncryptRunnable implements Runnable {
        private String account;
        private String baseHost;

        private EncryptRunnable(String account, String baseHost) {
            this.account = account;
            this.baseHost = baseHost;
        }

        @Override
        public void run() {
            CommonUtils.forAppSwitchEnvTest(BestNetService.getInstance().getApplicationContext(), BestLog.isDebug());
            flag = BestpaySheildDispatch.jInit(BestNetService.getInstance().getApplicationContext(), account, baseHost);

            BestLog.dJ("best-net-sdk", "初始化：", flag);
            if (!OK_STATUS.equals(flag)) {
                flag = null;
            }
        }
    }
}
