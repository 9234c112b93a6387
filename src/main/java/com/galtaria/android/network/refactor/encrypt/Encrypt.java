/*
 * Strategy contract that turns a request into an outgoing body string and a response into a body
 * string.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.networkbase.BestNetRequest;
import com.galtaria.android.networkbase.BestNetResponse;

/**
 * @Description：数据加密的过程
 */

public interface Encrypt {

    String encrypt(BestNetRequest bestNetRequest);//加密

    String decrypt(BestNetResponse bestNetResponse);//解密
}
