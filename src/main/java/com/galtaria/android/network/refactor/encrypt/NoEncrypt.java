/*
 * Pass-through strategy: the request body is sent as it is, and the response body is returned
 * unchanged.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;

public class NoEncrypt implements Encrypt {

    @Override
    public String encrypt(BestNetRequest bestNetRequest) {
        return bestNetRequest.getBody();
    }

    @Override
    public String decrypt(BestNetResponse bestNetResponse) {
        return bestNetResponse.getBody();
    }
}
