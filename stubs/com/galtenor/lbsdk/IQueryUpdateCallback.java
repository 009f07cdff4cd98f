package com.galtenor.lbsdk;

/**
 * Stand-in for the hot-update SDK's update-query callback (its download engine and update server
 * can't be had here): see LebianSdk.
 */
public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
