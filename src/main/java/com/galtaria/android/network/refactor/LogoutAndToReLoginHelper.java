/*
 * Merges concurrent re-login requests into a single logoutAndToReLogin call on the registered
 * RefreshSessionInterface. The first caller sets a shared in-progress flag and starts the call,
 * and callers that arrive while the flag is set are queued. When the call reports success or
 * failure, the flag is cleared and the queue is swapped for a new list. The first caller, then
 * each queued listener in queue order, receives the same result.
 */
package com.galtaria.android.network.refactor;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;
import com.galtaria.android.network.interceptors.refreshsession.BestNetRefreshSessionInterceptor;
import com.galtaria.android.network.utils.InnerErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LogoutAndToReLoginHelper {

    private static final Object LOCK = new Object();
    /**
     * True from the moment one caller starts a re-login until its callback fires; it is cleared
     * only under LOCK.
     */
    private static volatile boolean sIsReLogining = false;
    /**
     * Replaced with a fresh list on each completion rather than cleared.
     */
    private static List<LogoutAndToReLoginListener> sLogoutAndToReLoginListeners =
            Collections.synchronizedList(new ArrayList<LogoutAndToReLoginListener>());

    public static void logoutAndToReLogin(final LogoutAndToReLoginListener listener) {
        // Without a registered interface, the listener fails at once with INNER_ERROR_00003;
        // nothing is queued and the flag is not touched.
        if (BestNetRefreshSessionInterceptor.refreshSessionInterface == null) {
            listener.onReLoginFailed(InnerErrorCode.INNER_ERROR_00003);
            return;
        }
        BestLog.dJ(Constants.TAG, "准备重新登录：");
        // Checked and set under LOCK, so only one caller starts a re-login, and a waiter is only
        // queued while no completion is clearing the flag and swapping the list.
        synchronized (LOCK) {
            if (sIsReLogining) {
                BestLog.dJ(Constants.TAG, "重新登录阻塞：");
                sLogoutAndToReLoginListeners.add(listener);
                return;
            }
            sIsReLogining = true;
        }
        // Called outside LOCK. If the callback runs on this same thread, its synchronized block
        // re-enters LOCK, because Java monitors are reentrant.
        BestNetRefreshSessionInterceptor.refreshSessionInterface.logoutAndToReLogin(
                new BestNetRefreshSessionInterceptor.ReLoginCallback() {

                    @Override
                    public void onReLoginFailed(String errorCode) {
                        BestLog.dJ(Constants.TAG, "重新登录失败了：");
                        synchronized (LOCK) {
                            sIsReLogining = false;
                            // The list is copied, then swapped, after the flag is already false,
                            // so a listener that calls logoutAndToReLogin from its callback starts
                            // a new re-login instead of joining the list being notified.
                            List<LogoutAndToReLoginListener> listeners = new ArrayList<>(sLogoutAndToReLoginListeners);
                            sLogoutAndToReLoginListeners = Collections.synchronizedList(new ArrayList<LogoutAndToReLoginListener>());
                            // Listeners run while LOCK is held, so a slow listener delays any
                            // other thread entering this helper. For example, if A starts and B
                            // and C queue, a failure reaches A first, then B, then C.
                            listener.onReLoginFailed(errorCode);
                            for (Iterator<LogoutAndToReLoginListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                LogoutAndToReLoginListener next = iterator.next();
                                next.onReLoginFailed(errorCode);
                                iterator.remove();
                            }
                        }
                    }

                    @Override
                    public void onReLoginSuccess(String userId, String nickName, boolean thirdPart) {
                        BestLog.dJ(Constants.TAG, "重新登录成功了...");
                        synchronized (LOCK) {
                            sIsReLogining = false;
                            List<LogoutAndToReLoginListener> listeners = new ArrayList<>(sLogoutAndToReLoginListeners);
                            sLogoutAndToReLoginListeners = Collections.synchronizedList(new ArrayList<LogoutAndToReLoginListener>());
                            listener.onReLoginSuccess(userId, nickName, thirdPart);
                            for (Iterator<LogoutAndToReLoginListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                LogoutAndToReLoginListener next = iterator.next();
                                next.onReLoginSuccess(userId, nickName, thirdPart);
                                iterator.remove();
                            }
                        }
                    }
                }
        );
    }

    public interface LogoutAndToReLoginListener {

        void onReLoginFailed(String errorCode);

        void onReLoginSuccess(String userId, String nickName, boolean thirdPart);
    }
}
