/*
 * Shared by the stand-in libraries in this folder (stand-ins for the closed libCryptoOperAd.so,
 * libAdaptiveCryptoOperAd.so and libvaid.so): each native method hands its arguments on to a static
 * method of a Java class that does the work. A Java exception thrown there stays pending and reaches
 * the caller of the native method.
 */
#include <jni.h>
#include <stdarg.h>

static jmethodID standin_method(JNIEnv *env, const char *cls, const char *name, const char *sig,
                                jclass *found) {
    *found = (*env)->FindClass(env, cls);
    if (*found == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *found, name, sig);
}

static jstring standin_string(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c;
    jobject r;
    va_list ap;
    jmethodID m = standin_method(env, cls, name, sig, &c);
    if (m == NULL) return NULL;
    va_start(ap, sig);
    r = (*env)->CallStaticObjectMethodV(env, c, m, ap);
    va_end(ap);
    return (jstring) r;
}
