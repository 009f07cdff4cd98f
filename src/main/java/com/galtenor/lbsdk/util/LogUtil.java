package com.galtenor.lbsdk.util;

import android.util.Log;

/**
 * The SDK's log lines go to android.util.Log. Debug lines are wanted only while the "lbsdk" tag
 * is loggable at DEBUG (setprop log.tag.lbsdk DEBUG).
 */
public class LogUtil {

    private static final String DEBUG_TAG = "lbsdk";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }
}
