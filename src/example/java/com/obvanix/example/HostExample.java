/*
 * Plays the host app around the SDK in a Robolectric test and prints what each call returns. The
 * application Context goes to the static holders first, because ResourcesUtil's lookups that take
 * no Context and the MBI log read it later. PlatformConfig is built and the plug-in list is set
 * before the plug-in manager's init. gameStarted follows init, so the hot-update sizes are read on
 * either side of it.
 */
package com.obvanix.example;

import android.content.Context;

import com.dradania.util.MJAssetsUtil;
import com.dradania.util.MJEnvInfoUtil;
import com.galtenor.lbsdk.settings.GlobalSettingsInitializer;
import com.galtenor.open.GlobalSettings;
import com.lorrobex.crosscore.extend.PhoneUtilActivity;
import com.obvanix.pd.tools.AppUserConfirmUtil;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.third.crash.impl.CrashServiceImpl;
import com.obvanix.sdk.third.plugin.ThirdPluginImpl.lebian;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The README's example run: Robolectric is the host. It does the host's part only: launches
 * PhoneUtilActivity as the Unity game would, initialises what the SDK's caller initialises, calls
 * a few public jobs and prints what they return.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // setup() drives create, start, postCreate, resume and visible, which leaves the activity
        // resumed as a running game's would be.
        PhoneUtilActivity game = Robolectric.buildActivity(PhoneUtilActivity.class).setup().get();
        Context app = game.getApplicationContext();
        SPUtils.initSPUtils(app);
        ResourcesUtil.initResourcesUtil(app);
        MBIServiceManager.init(app);

        print("package", MJEnvInfoUtil.GetPackageName() + " " + MJEnvInfoUtil.GetGameVersionName());
        print("screen", MJEnvInfoUtil.GetScreenX() + "x" + MJEnvInfoUtil.GetScreenY() + " @" + MJEnvInfoUtil.GetDpi() + "dpi");
        print("network", MJEnvInfoUtil.GetNetwork());
        print("emulator", PhoneUtilActivity.CheckEmulator());
        print("asset lebian/res_base.bin", MJAssetsUtil.readBinaryFileFromAssets("lebian/res_base.bin").length + " bytes");

        GlobalSettingsInitializer settings = new GlobalSettingsInitializer();
        // start() must follow init; the options printed should then be {region=tw}, the same
        // result HotUpdatePartsTest asserts.
        settings.init(app, Collections.singletonMap("region", "tw"));
        settings.start();
        print("GlobalSettings", GlobalSettings.getOptions());

        // Its constructor replaces the static channel parameters that getChannelParam serves, so
        // it comes before any plug-in reads them.
        PlatformConfig config = new PlatformConfig(game);
        ArrayList<ThirdPluginlAccessible> plugins = new ArrayList<>();
        plugins.add(new lebian());
        PDThirdPluginManager manager = PDThirdPluginManager.getInstance();
        // The list is set before init, which hands the call on to each plug-in in this list.
        manager.setThirdPluginlAccessibleArrayList(plugins);
        manager.init(game, config);
        HotFixAccessAble hotFix = manager.getHotFixAccessibleformList();
        print("hot update to download", hotFix.getTotalSize(game, false) + " bytes");
        // The same role goes to gameStarted and to the crash report.
        ChannelGameInfo role = new ChannelGameInfo("player-1", "30");
        manager.gameStarted(game, role);
        print("hot update downloaded at level 30", hotFix.getCurrentDlSize(game) + " bytes");

        CrashServiceImpl.PDCrashInit(game, false);
        CrashServiceImpl.PDCrashReportInfo(game, role, config);
        print("crash report (Bugly)", "channel " + CrashReport.getAppChannel() + ", user " + CrashReport.getUserId());

        // The callback's code is "0" once consent is given; it is printed before msg.
        AppUserConfirmUtil.getInstance().checkAppUserConfirm(game, false,
                (msg, code) -> print("consent", code + " " + msg));
    }

    /**
     * The "[example]" prefix marks these lines among the test runner's output.
     */
    private static void print(String what, Object value) {
        System.out.println("[example] " + what + ": " + value);
    }
}
