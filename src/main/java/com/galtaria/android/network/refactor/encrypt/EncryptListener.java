/*
 * Encryption callback that may fire later: the encrypted body on success, or a code and message on
 * failure.
 */
package com.galtaria.android.network.refactor.encrypt;

public interface EncryptListener {

    void onEncryptSuccess(String encryptedData);

    void onEncryptFailed(String code, String msg);
}
