/*
 * An interceptor's handle: it can read the request and pass one onward, or read the response and
 * hand one back toward the caller.
 */
package com.galtaria.android.network.refactor;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponseWrapper;

public interface Chain {

    BestNetRequest getRequest();

    void proceedRequest(BestNetRequest request);

    BestNetResponseWrapper<String> getResponse();

    void proceedResponse(BestNetResponseWrapper<String> response);
}
