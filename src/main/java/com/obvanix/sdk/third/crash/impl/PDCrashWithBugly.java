/*
 * Sets up Bugly crash reporting and tags its reports with the current channel and user.
 * newInstance hands out one shared object. onInit reads the Bugly app id from common properties
 * and starts CrashReport, and onReportUserInfo sets the app channel and user id. Both catch every
 * exception and only print it, so a reporting failure never reaches the caller.
 */
package com.obvanix.sdk.third.crash.impl;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class PDCrashWithBugly {
    private static PDCrashWithBugly _instance;


    /**
     * The method itself is synchronized, so the null check runs under the class lock; the first
     * call creates the object and every later call returns it.
     */
    public static synchronized PDCrashWithBugly newInstance() {
        if (_instance == null) {
            synchronized (PDCrashWithBugly.class) {
                if (_instance == null) {
                    _instance = new PDCrashWithBugly();
                }
            }
        }
        return _instance;
    }


    public void onInit(Context activity, boolean isDebug) {
        try {
            // The app id is read from the common properties under the key "bugly_appid".
            String buglyAppId = PropertiesUtil.getCommPro(activity,"bugly_appid") ;
            CrashReport.initCrashReport(activity, buglyAppId, isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void onReportUserInfo(Context activity, ChannelGameInfo gameInfo,PlatformConfig channelInfo){
        try {
            PlatformLog.d("bugly onReportUserInf ->start()");
            // A null gameInfo or channelInfo throws inside the try and is only printed; if
            // channelInfo is null, neither the channel nor the user id is set.
            CrashReport.setAppChannel(activity.getApplicationContext(), channelInfo.getChannelId());
            CrashReport.setUserId(gameInfo.getGameUid());
            PlatformLog.d("bugly onReportUserInf channelID"+channelInfo.getChannelId() + " userid:" + gameInfo.getGameUid());
            PlatformLog.d("bugly onReportUserInf ->end()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
