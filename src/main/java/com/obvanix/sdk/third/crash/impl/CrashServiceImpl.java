/*
 * Static entry points for crash reporting that forward to the one shared PDCrashWithBugly object:
 * one sets up the reporter, the other tags reports with the channel id and game user id.
 */
package com.obvanix.sdk.third.crash.impl;

import android.content.Context;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public class CrashServiceImpl{

    public static void PDCrashInit(Context context,boolean debug){
        PDCrashWithBugly.newInstance().onInit(context,debug);
    }
    public static void PDCrashReportInfo(Context context, ChannelGameInfo gameInfo,PlatformConfig channelInfo){
        PDCrashWithBugly.newInstance().onReportUserInfo(context,gameInfo,channelInfo);
    }
}
