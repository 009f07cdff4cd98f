/*
 * Declares the hot-fix plug-in's queries and download controls. HostExample reads getTotalSize
 * before gameStarted and getCurrentDlSize after it, and prints both as byte counts.
 */
package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

import android.app.Activity;
import android.content.Context;

/**
 * A hot-fix plug-in: update queries and resource downloads.
 */
public interface HotFixAccessAble {
    void doHotFix(Activity activity);

    void downloadFullRes(Activity activity, boolean requestAll);

    void setResExtracting(Context context, boolean flag);

    long getTotalSize(Activity activity, boolean compress);

    long getCurrentDlSize(Activity activity);

    int getDownloadStatus(Activity activity);

    void openDownload(Activity activity);

    void closeDownload(Activity activity);

    int singleFileDownload(Activity activity, String fileName);
}
