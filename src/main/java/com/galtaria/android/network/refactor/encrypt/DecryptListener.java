/*
 * Callback that receives the response wrapper after decryption, or a bare signal that decryption
 * failed.
 */
package com.galtaria.android.network.refactor.encrypt;

import com.galtaria.android.networkbase.BestNetResponseWrapper;

/**
 * 请求回参解密回调
 *
 */
public interface DecryptListener {

    void onDecryptSuccess(BestNetResponseWrapper<String> netResponseWrapper);

    void onDecryptFailed();
}
