package com.galtaria.android.network.refactor;

/**
 * Either onSuccess with the result, or onFailed with a code and message.
 */
public interface NetworkCallback<T> {

    void onSuccess(T result);

    void onFailed(String errorCode, String errorMessage);
}
