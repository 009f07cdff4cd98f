package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings files that ship in the app's assets.
 */
public class PropertiesUtil {
    /** The SDK's common properties (bugly_appid, lebian_must_down_size, page urls). */
    private static final String COMMON_PROPERTIES = "pdsdk_common.properties";

    /**
     * A common property, or "" when it is missing.
     */
    public static String getCommPro(Context context, String key) {
        return load(context, COMMON_PROPERTIES).getProperty(key, "");
    }

    /**
     * The properties of an assets file; empty when the file can't be read.
     */
    public static Properties load(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            PlatformLog.e("cannot read " + fileName + ": " + e);
        }
        return properties;
    }
}
