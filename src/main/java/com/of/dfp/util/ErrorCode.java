/*
 * Defines six-digit string status codes for results returned by the JNI layer.
 */
package com.of.dfp.util;

public class ErrorCode {

    /**
     * jni返回状态码
     */
    public static class Jni {
        /**
         * Success is all zeros. Failure codes start with "1" and degrade codes start with "2".
         */
        public static final String SUCCESS             = "000000";
        public static final String FAILED              = "100000";
        public static final String SECRET_KEY_INVALID  = "100001";

        /* 认证失败 */
        public static final String AUTH_FAILED         = "110000";
        /*解密失败*/
        public static final String DECRYPT_FAILED      = "100007";

        /**
         * First of two degrade-service codes, differing only in the last digit.
         */
        public static final String DEGRADE_SERVICE_1   = "200000";

        public static final String DEGRADE_SERVICE_2   = "200001";

        /**
         * Code for a parameter error reported by the JNI layer.
         */
        public static final String PARAM_ERROR = "100010";

    }
}
