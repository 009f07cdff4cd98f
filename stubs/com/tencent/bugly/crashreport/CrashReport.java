package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report service (its package is an AAR with native code, and its
 * server can't be reached): it logs what it is handed under the tag "CrashReport", so the init
 * and the tags can be seen; nothing is uploaded.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport appId=" + appId + " debug=" + isDebug);
    }

    public static void setAppChannel(Context context, String channel) {
        Log.i(TAG, "setAppChannel " + channel);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }
}
