package com.readystatesoftware.chuck;

/**
 * Stand-in for Chuck's interceptor (com.readystatesoftware.chuck:library, an AAR with resources): only
 * its retention period, which DebugInterceptor hands to RetentionManager.
 */
public class ChuckInterceptor {

    public enum Period {
        ONE_HOUR
    }
}
