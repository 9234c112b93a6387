/*
 * Groups the callback contracts for refreshing a session key and for re-logging in, plus one
 * static slot holding the RefreshSessionInterface that does the work. SessionKeyRefreshHelper and
 * LogoutAndToReLoginHelper read that slot and call reRequestSessionKey or logoutAndToReLogin on
 * it.
 */
package com.galtaria.android.network.interceptors.refreshsession;

public class BestNetRefreshSessionInterceptor {

    /**
     * While this is null, both helpers fail every request at once with INNER_ERROR_00003.
     */
    public static RefreshSessionInterface refreshSessionInterface;

    public static void setRefreshSessionInterface(RefreshSessionInterface refreshSessionInterface) {
        BestNetRefreshSessionInterceptor.refreshSessionInterface = refreshSessionInterface;
    }

    /**
     * SessionKeyRefreshHelper clears its in-progress flag only when one of these two methods is
     * called.
     */
    public interface GetNewSessionKey {
        void newSessionKey(String sessionKey);

        void errorCode(String errorCode);
    }

    /**
     * 与重新登录相关的上下文
     */
    public interface ReLoginCallback {
        void onReLoginFailed(String errorCode);

        void onReLoginSuccess(String userId, String nickName, boolean thirdPart);
    }

    /**
     * 刷新SessionKey回调
     */
    public interface RefreshSessionKeyCallback {
        void onSuccess(String sessionKey);

        void onError(String code);
    }

    public interface RefreshSessionKey {
        void refreshSessionKey(RefreshSessionKeyCallback refreshSessionKeyCallback);

        /**
         * 重新登陆
         *
         * @param callback 回调
         */
        void logoutAndToReLogin(ReLoginCallback callback);
    }

    public interface RefreshSessionInterface {
        void reRequestSessionKey(GetNewSessionKey getNewSessionKey);

        void logoutAndToReLogin(ReLoginCallback callback);
    }

}
