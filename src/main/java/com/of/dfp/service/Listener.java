/*
 * Holds one process-wide SecResponse callback through a weak reference, so registering a listener
 * does not keep it alive.
 */
package com.of.dfp.service;

import java.lang.ref.WeakReference;

public class Listener {

    public interface SecResponse {

        /** <pre>
         * 回调参数：
         *      String errorCode 错误码
         *      String responseStr
         */
        void onResponse(String errorCode, String responseStr);

    }

    private static WeakReference<SecResponse> secResponseListener;

    /**
     * A null argument is ignored, which keeps any earlier listener.
     */
    public static void setSecResponseListener(SecResponse listener) {
		if (listener == null) {
			return;
		}
        Listener.secResponseListener = new WeakReference<>(listener);
    }

    public static SecResponse getSecResponse() {
        // Null when nothing was set, the listener was released, or it has been garbage-collected.
        return null == secResponseListener ? null : secResponseListener.get();
    }

    /**
     * Returns at once when nothing is registered; otherwise it clears the reference so later gets
     * return null.
     */
    public static void releaseSecResponseListener() {
		if (null == secResponseListener) {
			return;
		}
		secResponseListener.clear();
		secResponseListener = null;
    }

}
