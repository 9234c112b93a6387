/*
 * Merges concurrent session-key refresh requests into one reRequestSessionKey call on the
 * registered RefreshSessionInterface. The first caller sets a shared flag and starts the call, and
 * later callers are queued while the flag is set. When the call returns a new key or an error
 * code, the flag is cleared and the queue is swapped out. The first caller, then each queued
 * listener in arrival order, receives that same key or code.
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

public class SessionKeyRefreshHelper {

    private static final Object sLock = new Object();
    /**
     * Set from the moment a refresh starts until its callback fires; it is read and cleared under
     * sLock.
     */
    private static volatile boolean sIsRefreshSessionKey = false;
    /**
     * Swapped for a fresh list on each completion, so waiters added later belong to the next
     * refresh.
     */
    private static List<SessionKeyRefreshListener> sSessionKeyRefreshListeners = Collections.synchronizedList(new ArrayList<SessionKeyRefreshListener>());

    public static void refresh(final SessionKeyRefreshListener listener) {
        // Without a registered interface, the listener fails at once with INNER_ERROR_00003, and
        // the flag and queue stay unchanged.
        if (BestNetRefreshSessionInterceptor.refreshSessionInterface == null) {
            listener.refreshFailed(InnerErrorCode.INNER_ERROR_00003);
            return;
        }
        BestLog.dJ(Constants.TAG, "刷新sessionKey进入：");
        // The flag is read and set under sLock, so only one caller triggers a refresh, and a
        // listener is only queued while no completion is in the middle of swapping the list.
        synchronized (sLock) {
            if (sIsRefreshSessionKey) {
                BestLog.dJ(Constants.TAG, "刷新sessionKey阻塞：");
                sSessionKeyRefreshListeners.add(listener);
                return;
            }
            sIsRefreshSessionKey = true;
        }
        BestLog.dJ(Constants.TAG, "刷新sessionKey即将开始：");
        // Called outside sLock. A callback on this same thread re-enters sLock, because Java
        // monitors are reentrant.
        BestNetRefreshSessionInterceptor.refreshSessionInterface.reRequestSessionKey(
                new BestNetRefreshSessionInterceptor.GetNewSessionKey() {

                    @Override
                    public void newSessionKey(String sessionKey) {
                        BestLog.dJ(Constants.TAG, "刷新sessionKey成功了：");
                        synchronized (sLock) {
                            sIsRefreshSessionKey = false;
                            // The flag is cleared before notifying, so a listener that calls
                            // refresh from its callback starts a new refresh rather than being
                            // queued into the list now being notified.
                            List<SessionKeyRefreshListener> listeners = new ArrayList<>(sSessionKeyRefreshListeners);
                            sSessionKeyRefreshListeners = Collections.synchronizedList(new ArrayList<SessionKeyRefreshListener>());
                            // Listeners run while sLock is held, so a blocking listener stalls
                            // other threads calling refresh. For example, if A starts and B and C
                            // wait, A gets the key first, then B, then C.
                            listener.refreshSuccess(sessionKey);
                            for (Iterator<SessionKeyRefreshListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                SessionKeyRefreshListener next = iterator.next();
                                next.refreshSuccess(sessionKey);
                                iterator.remove();
                            }
                        }
                    }

                    @Override
                    public void errorCode(String errorCode) {
                        BestLog.dJ(Constants.TAG, "刷新sessionKey失败了：");
                        synchronized (sLock) {
                            sIsRefreshSessionKey = false;
                            List<SessionKeyRefreshListener> listeners = new ArrayList<>(sSessionKeyRefreshListeners);
                            sSessionKeyRefreshListeners = Collections.synchronizedList(new ArrayList<SessionKeyRefreshListener>());
                            listener.refreshFailed(errorCode);
                            for (Iterator<SessionKeyRefreshListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                SessionKeyRefreshListener next = iterator.next();
                                next.refreshFailed(errorCode);
                                iterator.remove();
                            }
                        }
                    }
                }
        );
    }

    public interface SessionKeyRefreshListener {
        void refreshSuccess(String sessionKey);

        void refreshFailed(String errorCode);
    }
}
