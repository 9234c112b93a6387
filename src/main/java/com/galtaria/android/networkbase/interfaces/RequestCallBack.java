/*
 * Receives the finished BestNetResponse of a request, whether it succeeded or failed.
 */
package com.galtaria.android.networkbase.interfaces;

import com.galtaria.android.networkbase.BestNetResponse;

public interface RequestCallBack {
    void onResult(BestNetResponse response);
}
