/*
 * Receives the response that a chain hands back to the previous step.
 */
package com.galtaria.android.network.refactor;

import com.galtaria.android.networkbase.BestNetResponseWrapper;

public interface ChainCallback {

    void onResponse(BestNetResponseWrapper<String> response);
}
