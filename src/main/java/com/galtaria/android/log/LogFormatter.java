package com.galtaria.android.log;

import android.text.TextUtils;

import java.util.Arrays;

final class LogFormatter {

    /**
     * Skips the first three frames, then finds the first one outside BestLog and LogFormatter and
     * returns its index minus one. Returns -1 for a null trace or when every frame belongs to the
     * logger.
     */
    private static int findCallerDepth(StackTraceElement[] stackTraceElements) {
        String bestLogClassName = BestLog.class.getName();
        String logFormatterClassName = LogFormatter.class.getName();
        int len;
        int caller = -1;
        if (stackTraceElements != null) {
            len = stackTraceElements.length;
            for (int i = 3; i < len; i++) {
                String className = stackTraceElements[i].getClassName();
                if (!className.equals(bestLogClassName) && !className.equals(logFormatterClassName)) {
                    caller = i - 1;
                    break;
                }
            }
        }

        return caller;
    }

    public static String buildCallTrace(int back) {
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int callerDepth = findCallerDepth(trace);
        // Depth sits one frame above the caller, so j = 1 below lands exactly on the caller. With
        // -1, j = 1 gives frame 0.
        int depth = callerDepth;
        int depthCount = back;
        // Limits depthCount so that depth + j stays inside the trace. For example, back 3, depth 8
        // and length 10 gives depthCount 1.
        if (depth + depthCount > trace.length) {
            depthCount = trace.length - depth - 1;
        }
        StringBuilder builder = new StringBuilder();
        String indent = "";
        // Frames are written from the outermost one down to the caller, each line indented three
        // spaces more than the previous one.
        for (int j = depthCount; j > 0; j--) {
            int k = j + depth;
            if (k >= trace.length) {
                continue;
            }
            builder.append(' ').append(indent);
            builder.append(simpleName(trace[k].getClassName()));
            builder.append(".").append(trace[k].getMethodName()).append(" ");
            builder.append(" (");
            builder.append(trace[k].getFileName());
            builder.append(":");
            builder.append(trace[k].getLineNumber());
            builder.append(")");
            builder.append("\n");
            indent += "   ";
        }
        return builder.toString();
    }

    /**
     * Arrays need Arrays.toString, because their own toString shows only the type and hash.
     * Object[] uses deepToString so nested arrays are expanded too. A null value gives the text
     * "null".
     */
    public static String toDisplayString(Object instance) {
        if (instance != null) {
            if (!instance.getClass().isArray()) {
                return instance.toString();
            } else {
                if (instance instanceof boolean[]) {
                    return Arrays.toString((boolean[]) instance);
                } else if (instance instanceof byte[]) {
                    return Arrays.toString((byte[]) instance);
                } else if (instance instanceof char[]) {
                    return Arrays.toString((char[]) instance);
                } else if (instance instanceof short[]) {
                    return Arrays.toString((short[]) instance);
                } else if (instance instanceof int[]) {
                    return Arrays.toString((int[]) instance);
                } else if (instance instanceof long[]) {
                    return Arrays.toString((long[]) instance);
                } else if (instance instanceof float[]) {
                    return Arrays.toString((float[]) instance);
                } else if (instance instanceof double[]) {
                    return Arrays.toString((double[]) instance);
                } else if (instance instanceof Object[]) {
                    return Arrays.deepToString((Object[]) instance);
                } else {
                    return "Couldn't find a correct type for the object";
                }
            }
        } else {
            return "null";
        }
    }

    /**
     * Keeps the part after the last dot, so "a.b.Foo" becomes "Foo" and "a.Outer$Inner" stays
     * "Outer$Inner". A name with no dot is returned whole; an empty name gives null.
     */
    private static String simpleName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        int index = name.lastIndexOf(".");
        return name.substring(index + 1);
    }

    /**
     * Formatting happens only when args are given, so a message with a bare % and no args is
     * logged unchanged. With args, a pattern that does not match them throws from String.format.
     */
    public static String formatMessage(String message, Object... args) {
        String messageStr = null;
        if (args != null && args.length != 0) {
            messageStr = String.format(message, args);
        } else {
            messageStr = message;
        }
        return messageStr;
    }

    /**
     * Only the throwable and its direct cause are written; deeper causes are left out. An empty
     * msg with a null throwable gives "", which printChunked does not print.
     */
    public static String formatThrowable(Throwable e, String msg) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(msg)) {
            builder.append(msg).append("\n");
        }
        if (e != null) {
            builder.append("<=======================Exception====================>").append("\n");
            StackTraceElement[] stackTrace = e.getStackTrace();
            builder.append(e.toString()).append("\n");
            for (StackTraceElement element : stackTrace)
                builder.append(element.toString()).append("\n");
            if (e.getCause() != null) {
                builder.append("<================Exception Cause=====================>").append("\n");
                builder.append(e.getCause().toString()).append("\n");

                StackTraceElement[] causeElements = e.getCause().getStackTrace();
                if (causeElements != null) {
                    for (StackTraceElement element : causeElements) {
                        builder.append(element.toString()).append("\n");
                    }
                }
            }
            builder.append("<============================================================>").append("\n");
        }
        return builder.toString();
    }

    /**
     * Null elements are appended as "null". A null array returns null, which printChunked then
     * skips.
     */
    public static String concatAll(Object... arguments) {
        if (arguments != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object obj : arguments) {
                stringBuilder.append(obj);
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

}
