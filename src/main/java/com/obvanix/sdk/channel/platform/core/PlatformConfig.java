package com.obvanix.sdk.channel.platform.core;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.util.Properties;

/**
 * The channel's settings, read from the assets file that ships with the channel build. The last
 * one read serves the static getChannelParam.
 */
public class PlatformConfig {
    private static final String CHANNEL_PROPERTIES = "pdsdk_channel.properties";

    private static Properties channelParams = new Properties();

    public PlatformConfig(Context context) {
        channelParams = PropertiesUtil.load(context, CHANNEL_PROPERTIES);
    }

    public String getChannelId() {
        return getChannelParam("channel_id");
    }

    /**
     * A channel parameter, or "" when the channel does not set it.
     */
    public static String getChannelParam(String key) {
        return channelParams.getProperty(key, "");
    }
}
