/*
 * Stand-in for the closed libvaid.so of com.of.dfp.uuid2.NativeID: gen (the native its callers reach)
 * hands on to the project's own Java com.of.dfp.uuid2.VAID.get, which computes a vaid.
 */
#include "standin.h"

JNIEXPORT jstring JNICALL Java_com_of_dfp_uuid2_NativeID_gen(JNIEnv *env, jclass cls, jobject context) {
    return standin_string(env, "com/of/dfp/uuid2/VAID", "get", "(Landroid/content/Context;)Ljava/lang/String;",
                          context);
}
