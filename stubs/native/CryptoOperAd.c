/*
 * Stand-in for the closed libCryptoOperAd.so of com.galtaria.tools.crypto.CryptoOper: the natives its
 * callers reach (b, c, Init, EncryptData) hand on to the Java class nativeimpl.CryptoOperAd.
 */
#include "standin.h"

#define IMPL "nativeimpl/CryptoOperAd"

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_CryptoOper_b(JNIEnv *env, jclass cls, jbyteArray data) {
    return standin_string(env, IMPL, "b", "([B)Ljava/lang/String;", data);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_CryptoOper_c(JNIEnv *env, jclass cls, jbyteArray data,
                                                                      jstring environment) {
    return standin_string(env, IMPL, "c", "([BLjava/lang/String;)Ljava/lang/String;", data, environment);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_CryptoOper_Init(JNIEnv *env, jclass cls, jobject context,
                                                                         jbyteArray check, jint len) {
    return standin_string(env, IMPL, "init", "(Landroid/content/Context;[BI)Ljava/lang/String;", context, check, len);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_CryptoOper_EncryptData(JNIEnv *env, jclass cls, jobject context,
                                                                                jbyteArray text, jint len,
                                                                                jbyteArray key, jint klen) {
    return standin_string(env, IMPL, "encryptData", "(Landroid/content/Context;[BI[BI)Ljava/lang/String;",
                          context, text, len, key, klen);
}
