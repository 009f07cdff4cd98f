package com.galtenor.lbsdk.base;

import android.content.Context;

public class BaseUtil {

    /**
     * The class loader of the app that the SDK runs in.
     */
    public static ClassLoader getClassLoader(Context context) {
        return context.getClassLoader();
    }
}
