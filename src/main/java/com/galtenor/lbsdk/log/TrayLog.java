/*
 * Forwards messages to LogUtil under the fixed "Tray" tag and replaces a null message with an
 * empty string, so LogUtil never receives null. Debug output is skipped entirely unless LogUtil
 * reports that debug logging is enabled.
 */
package com.galtenor.lbsdk.log;

import com.galtenor.lbsdk.util.LogUtil;

public class TrayLog {

    private static String TAG = "Tray";

    public static void logInfo(String msg) {
        if (msg == null) {
            msg = "";
        }
        LogUtil.info(TAG, msg);
    }

    public static void logDebug(String msg) {
        if (LogUtil.isDebugEnabled()) {
            if (msg == null) {
                msg = "";
            }
            LogUtil.debug(TAG, msg);
        }
    }

    public static void logWarn(String msg) {
        if (msg == null) {
            msg = "";
        }
        LogUtil.warn(TAG, msg);
    }
}
