/*
 * A pipeline step: requests pass forward through interceptRequest, and responses come back through
 * interceptResponse.
 */
package com.galtaria.android.network.refactor;

public interface AsyncInterceptor {

    void interceptRequest(Chain requestChain);

    void interceptResponse(Chain responseChain);
}
