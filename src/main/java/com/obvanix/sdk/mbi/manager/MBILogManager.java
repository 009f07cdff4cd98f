package com.obvanix.sdk.mbi.manager;

import android.content.Context;
import android.util.Log;

/**
 * The game-event log: each event with its parameters, under the tag "MBILog".
 */
public class MBILogManager {
    private static final String TAG = "MBILog";

    public static void printGameEventLog(Context context, String eventId, String params) {
        Log.i(TAG, "event " + eventId + " [" + params + "]"
                + (context == null ? " (MBIServiceManager has no context)" : " " + context.getPackageName()));
    }
}
