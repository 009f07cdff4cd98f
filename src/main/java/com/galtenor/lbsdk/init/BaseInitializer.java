package com.galtenor.lbsdk.init;

import android.content.Context;

import com.galtenor.lbsdk.util.LogUtil;

import java.util.Map;

/**
 * An SDK part that is handed a Context and options through init, and then started. A failing
 * onInit is logged, not thrown, so that start() can still retry it through reinit().
 */
public abstract class BaseInitializer {

    private static final String TAG = "BaseInitializer";

    private Context mContext;
    private Map<String, String> mOptions;

    public void init(Context context, Map<String, String> options) {
        mContext = context;
        runInit(options);
    }

    /**
     * Keeps the options for reinit.
     */
    protected void onInit(Map<String, String> options) {
        mOptions = options;
    }

    public void start() {
        LogUtil.info(TAG, getClass().getSimpleName() + " start");
    }

    protected void reinit() {
        LogUtil.info(TAG, getClass().getSimpleName() + " reinit");
        runInit(mOptions);
    }

    public Context getContext() {
        return mContext;
    }

    private void runInit(Map<String, String> options) {
        try {
            onInit(options);
        } catch (RuntimeException e) {
            LogUtil.warn(TAG, getClass().getSimpleName() + " init failed: " + e);
        }
    }
}
