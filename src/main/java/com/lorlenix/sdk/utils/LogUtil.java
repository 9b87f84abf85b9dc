package com.lorlenix.sdk.utils;

import android.util.Log;

/**
 * SDK log output under one tag. The other names are the same call under the names the callers use.
 */
public class LogUtil {

    private static final String TAG = "WySDK";

    public static void log(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * d, debug, i and info all log at debug level; i and info do not use the info level.
     */
    public static void d(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void i(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void e(String msg) {
        logError(msg);
    }

    public static void error(String msg) {
        logError(msg);
    }
}
