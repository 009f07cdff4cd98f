package com.obvanix.sdk.third.crash.impl;

import static org.junit.Assert.*;

import android.content.Context;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CrashServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> reported() {
        return ShadowLog.getLogsForTag("CrashReport").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void initHandsAppIdAndDebugFlagToCrashReport() {
        CrashServiceImpl.PDCrashInit(context, true);
        assertEquals(Collections.singletonList("initCrashReport appId=pd-bugly-demo debug=true"), reported());
    }

    @Test
    public void reportTagsChannelAndGameUid() {
        CrashServiceImpl.PDCrashReportInfo(context, new ChannelGameInfo("u42", "5"), new PlatformConfig(context));
        assertEquals(Arrays.asList("setAppChannel 1001", "setUserId u42"), reported());
    }

    @Test
    public void nullGameInfoIsOnlyPrinted() {
        CrashServiceImpl.PDCrashReportInfo(context, null, new PlatformConfig(context));
        assertEquals(Collections.singletonList("setAppChannel 1001"), reported());
    }
}
