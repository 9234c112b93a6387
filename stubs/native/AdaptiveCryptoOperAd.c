/*
 * Stand-in for the closed libAdaptiveCryptoOperAd.so of com.galtaria.tools.crypto.AdaptiveCryptoOper:
 * every native hands on to the Java class nativeimpl.AdaptiveCryptoOperAd.
 */
#include "standin.h"

#define IMPL "nativeimpl/AdaptiveCryptoOperAd"
#define CTX "Landroid/content/Context;"
#define STR "Ljava/lang/String;"

JNIEXPORT jint JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_CreateSecClient(JNIEnv *env, jclass cls,
                                                                                         jobject context) {
    jclass c;
    jmethodID m = standin_method(env, IMPL, "createClient", "(" CTX ")I", &c);
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, context);
}

JNIEXPORT void JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_DisposeSecClient(JNIEnv *env, jclass cls,
                                                                                          jobject context, jint handler) {
    jclass c;
    jmethodID m = standin_method(env, IMPL, "disposeClient", "(" CTX "I)V", &c);
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, context, handler);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_AdaptiveInit(
        JNIEnv *env, jclass cls, jobject context, jint handler, jstring s1, jstring s2, jstring s3, jstring s4, jstring s5) {
    return standin_string(env, IMPL, "init", "(" CTX "I" STR STR STR STR STR ")" STR,
                          context, handler, s1, s2, s3, s4, s5);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_AdaptiveEncryptSend(
        JNIEnv *env, jclass cls, jobject context, jint handler, jstring text, jstring key, jstring s1, jstring s2) {
    return standin_string(env, IMPL, "encryptSend", "(" CTX "I" STR STR STR STR ")" STR,
                          context, handler, text, key, s1, s2);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_AdaptiveAuth(
        JNIEnv *env, jclass cls, jobject context, jint handler, jstring token) {
    return standin_string(env, IMPL, "auth", "(" CTX "I" STR ")" STR, context, handler, token);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_AdaptiveEncryptRisk(
        JNIEnv *env, jclass cls, jobject context, jint handler, jstring data) {
    return standin_string(env, IMPL, "encryptRisk", "(" CTX "I" STR ")" STR, context, handler, data);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_EncrypData(
        JNIEnv *env, jclass cls, jobject context, jstring text, jstring key) {
    return standin_string(env, IMPL, "encryptData", "(" CTX STR STR ")" STR, context, text, key);
}

JNIEXPORT jstring JNICALL Java_com_galtaria_tools_crypto_AdaptiveCryptoOper_DecrypData(
        JNIEnv *env, jclass cls, jobject context, jstring text) {
    return standin_string(env, IMPL, "decryptData", "(" CTX STR ")" STR, context, text);
}
