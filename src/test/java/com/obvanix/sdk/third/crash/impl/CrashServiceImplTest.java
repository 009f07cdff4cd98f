/*
 * Checks that CrashServiceImpl passes the app id, channel and user id on to Bugly's CrashReport,
 * reading them back through its getters. setUp initialises it with the Robolectric application
 * before each test.
 */
package com.obvanix.sdk.third.crash.impl;

import static org.junit.Assert.*;

import android.content.Context;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CrashServiceImpl.PDCrashInit(context, true);
    }

    @Test
    public void initHandsBuglyTheAppIdFromCommonProperties() {
        // The id is read at init from the common properties, so this value follows the test
        // resources.
        assertEquals("pd-bugly-demo", CrashReport.getAppID());
    }

    @Test
    public void reportTagsChannelAndGameUid() {
        CrashServiceImpl.PDCrashReportInfo(context, new ChannelGameInfo("u42", "5"), new PlatformConfig(context));
        // The channel comes from PlatformConfig rather than ChannelGameInfo, whose first argument
        // becomes the user id.
        assertEquals("1001", CrashReport.getAppChannel());
        assertEquals("u42", CrashReport.getUserId());
    }

    @Test
    public void nullGameInfoSetsChannelButNoUser() {
        // Seeding both values first shows that a null game info still overwrites the channel but
        // leaves the user id as it was.
        CrashReport.setAppChannel(context, "unset");
        CrashReport.setUserId("u7");
        CrashServiceImpl.PDCrashReportInfo(context, null, new PlatformConfig(context));
        assertEquals("1001", CrashReport.getAppChannel());
        assertEquals("u7", CrashReport.getUserId());
    }
}
