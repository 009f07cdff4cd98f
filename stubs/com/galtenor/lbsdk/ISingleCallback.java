package com.galtenor.lbsdk;

/**
 * Stand-in for the hot-update SDK's single-file download callback (its download engine and update
 * server can't be had here): see LebianSdk.
 */
public interface ISingleCallback {
    void onDownloadFinish(String fileName, int result);
}
