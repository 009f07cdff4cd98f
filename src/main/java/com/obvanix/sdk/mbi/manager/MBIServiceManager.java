package com.obvanix.sdk.mbi.manager;

import android.content.Context;

/**
 * Holds the context that the game hands in once for the MBI event log.
 */
public class MBIServiceManager {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
