/*
 * Runs the lebian plug-in against the LebianSdk stub, whose resource "server" is the assets folder
 * lebian/ and whose download state, like lebian.must_down_size, is static. setUp reopens downloads
 * and zeroes must_down_size so no test inherits another's state. The expected sizes assume the
 * test assets serve 5000 bytes in lebian/, 2000 of them in res_ui.bin, plus a must-download size
 * of 1024 that init reads.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.galtenor.lbsdk.LebianSdk;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LebianTest {
    private final lebian plugin = new lebian();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // closeDownload in another test would otherwise leave the stub refusing every copy.
        LebianSdk.openDownload(activity);
        lebian.must_down_size = 0;
    }

    @Test
    public void sizesLeaveOutTheMustDownloadPart() {
        // init reads the must-download size from this activity's assets into the static field.
        plugin.init(activity, null);
        assertEquals(1024, lebian.must_down_size);
        // 5000 served bytes less the 1024 that must be downloaded gives 3976.
        assertEquals(5000 - 1024, plugin.getTotalSize(activity, false));
        assertEquals(0, plugin.getCurrentDlSize(activity));
        plugin.downloadFullRes(activity, true);
        // After downloadFullRes copies every file, the current size is also reported net of 1024,
        // again 3976.
        assertEquals(5000 - 1024, plugin.getCurrentDlSize(activity));
        lebian.must_down_size = 6000;
        // A must-download size above the total, 6000 against 5000, gives 0 rather than a negative
        // size.
        assertEquals(0, plugin.getTotalSize(activity, false));
    }

    @Test
    public void missingMustDownloadSizeCountsAsZero() {
        lebian.must_down_size = 7;
        // Framework assets hold no such setting, so init must reset the stale 7 to 0.
        plugin.init(new Activity() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }, null);
        assertEquals(0, lebian.must_down_size);
        assertEquals(5000, plugin.getTotalSize(activity, false));
    }

    @Test
    public void loginAndDoHotFixQueryForAnUpdate() {
        // The stub's queryUpdate always answers 0, so each call should log one "lebian result=0"
        // line under PlatformLog.
        plugin.login(activity, false);
        plugin.doHotFix(activity);
        assertEquals(2, ShadowLog.getLogsForTag("PlatformLog").stream()
                .filter(l -> "lebian result=0".equals(l.msg)).count());
    }

    @Test
    public void gameStartedDownloadsFromTheConfiguredLevel() {
        // Each PlatformConfig built here changes what gameStarted sees: with the activity's
        // assets, level 29 downloads nothing but level 30 downloads all 5000 bytes.
        new PlatformConfig(activity);
        plugin.gameStarted(activity, new ChannelGameInfo("u", "29"));
        assertEquals(0, plugin.getCurrentDlSize(activity));
        // With framework assets no level is configured, and even level 99 starts no download.
        new PlatformConfig(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        plugin.gameStarted(activity, new ChannelGameInfo("u", "99"));
        assertEquals(0, plugin.getCurrentDlSize(activity));
        new PlatformConfig(activity);
        plugin.gameStarted(activity, new ChannelGameInfo("u", "30"));
        assertEquals(5000, plugin.getCurrentDlSize(activity));
    }

    @Test
    public void downloadControlsReachTheEngine() {
        // While closed, the stub refuses copies, so the single-file download fails until
        // openDownload.
        plugin.closeDownload(activity);
        assertEquals(LebianSdk.DOWNLOAD_CLOSED, plugin.getDownloadStatus(activity));
        assertEquals(LebianSdk.RESULT_FAILED, plugin.singleFileDownload(activity, "res_ui.bin"));
        plugin.openDownload(activity);
        assertEquals(LebianSdk.DOWNLOAD_OPEN, plugin.getDownloadStatus(activity));
        assertEquals(LebianSdk.RESULT_OK, plugin.singleFileDownload(activity, "res_ui.bin"));
        // res_ui.bin alone is 2000 bytes, and must_down_size is 0 here, so nothing is subtracted.
        assertEquals(2000, plugin.getCurrentDlSize(activity));
        plugin.setResExtracting(activity, true);
        assertTrue(LebianSdk.isResExtracting());
    }
}
