/*
 * Adapts the platform's third-party plugin and hot-fix interfaces onto static LebianSdk calls, and
 * leaves most lifecycle, payment and account callbacks empty. init reads a must-download size from
 * the common properties into a static field. getTotalSize and getCurrentDlSize subtract that
 * amount from the sizes LebianSdk reports, so init should run before either is called. login
 * routes into doHotFix, which asks LebianSdk for an update with a callback that only logs the
 * result. gameStarted compares the role level with a channel parameter and starts a full resource
 * download once that level is reached.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtenor.lbsdk.IQueryUpdateCallback;
import com.galtenor.lbsdk.ISingleCallback;
import com.galtenor.lbsdk.LebianSdk;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

public class lebian implements ThirdPluginlAccessible, HotFixAccessAble {
    private static String muuid;
    private Activity mActivity;
    /**
     * Channel parameter key read in gameStarted; its value is compared with the role level to
     * decide whether to start the full download.
     */
    public static final String LEBIAN_FULLDOWN_LEVEL = "lebian_fulldown_level";
    /**
     * Common-property key read in init; its value must parse as a long.
     */
    public static final String LEBIAN_MUST_DOWN_SIZE = "lebian_must_down_size";
    /**
     * Static, so the value set by the most recent init call is shared by every instance; it stays
     * 0, which means no subtraction, until init runs.
     */
    public static long must_down_size = 0;

    /**
     * Passed to LebianSdk.queryUpdate by doHotFix; it only logs the result code, so nothing here
     * reacts to the update outcome.
     */
    final IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
        @Override
        public void onUpdateResult(int result) {
            PlatformLog.d("lebian result=" + result);
        }
    };

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("firebase init ->start");
        mActivity = activity;
        PlatformLog.d("firebase init ->end");

        String must_down_size_str;
        // A missing or empty property falls back to "0", which leaves the reported sizes
        // unreduced.
        if (TextUtils.isEmpty(PropertiesUtil.getCommPro(activity, LEBIAN_MUST_DOWN_SIZE))) {
            must_down_size_str = "0";
        } else {
            must_down_size_str = PropertiesUtil.getCommPro(activity, LEBIAN_MUST_DOWN_SIZE);
        }

        PlatformLog.d("LebianHotFixImpl must_down_size is :" + must_down_size_str);

        // Not guarded: a non-numeric property value such as "10MB" throws NumberFormatException
        // out of init.
        must_down_size = Long.parseLong(must_down_size_str);

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void doHotFix(Activity activity) {
        PlatformLog.d("doHotFix ->start");
        PlatformLog.d("调用LebianSdk.queryUpdate");
        // Passes the application context rather than the activity, with null as the third
        // argument.
        LebianSdk.queryUpdate(activity.getApplicationContext(), callBack, null);
        PlatformLog.d("doHotFix ->end");
    }

    @Override
    public void login(Activity activity, boolean auto) {

        // Every login, automatic or not, triggers an update query.
        doHotFix(activity);

    }

    @Override
    public void pay(Activity activity, String orderId, GoodsItem goodsItem) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void floatWindow(Activity activity, boolean show, int x, int y) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int api) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void downloadFullRes(Activity activity, boolean requestAll) {
        PlatformLog.d("downloadFullRes() ->start");
        LebianSdk.downloadFullRes(activity, requestAll);
        PlatformLog.d("downloadFullRes() ->end");
    }

    @Override
    public void setResExtracting(Context context, boolean flag) {
        PlatformLog.d("do setResExtracting ->start");
        PlatformLog.e("setResExtracting flag is :" + flag);
        LebianSdk.setResExtracting(context, flag);
        PlatformLog.d("do setResExtracting ->end");

    }

    @Override
    public long getTotalSize(Activity activity, boolean compress) {
        PlatformLog.d("getTotalSize() ->start");
        // Example: LebianSdk reports 500 and must_down_size is 200, so 300 is returned; if it
        // reported 150, the difference of -50 is clamped to 0, so the result is never negative.
        long lbSize = LebianSdk.getTotalSize(activity, compress);

        PlatformLog.d("lb_getTotalSize is :" + lbSize);

        if (must_down_size != 0) {
            lbSize = lbSize - must_down_size;
        }

        if (lbSize <= 0) {
            lbSize = 0;
        }

        PlatformLog.d("lb_getTotalSize  is :" + lbSize + " ,mustdown size is :" + must_down_size);

        PlatformLog.d("getTotalSize() ->end");
        return lbSize;
    }

    @Override
    public long getCurrentDlSize(Activity activity) {

        PlatformLog.d("getCurrentDlSize() ->start");

        // Applies the same adjustment as getTotalSize, so both values are measured past the
        // must-download amount and stay comparable; for example, 250 downloaded with 200
        // must-download gives 50.
        long lbCurrDlSize = LebianSdk.getCurrentDlSize(activity);

        PlatformLog.d("lb_getCurrentDlSize is :" + lbCurrDlSize);

        if (must_down_size != 0) {
            lbCurrDlSize = lbCurrDlSize - must_down_size;
        }

        if (lbCurrDlSize <= 0) {
            lbCurrDlSize = 0;
        }

        PlatformLog.d("getCurrentDlSize  is :" + lbCurrDlSize + " ,mustdown size is :" + must_down_size);

        PlatformLog.d("getCurrentDlSize() ->end");
        return lbCurrDlSize;
    }

    @Override
    public int getDownloadStatus(Activity activity) {
        PlatformLog.d("getDownloadStatus() ->start");
        return LebianSdk.getDownloadStatus();
    }

    @Override
    public void openDownload(Activity activity) {
        PlatformLog.d("openDownload() ->start");
        LebianSdk.openDownload(activity);
        PlatformLog.d("openDownload() ->end");
    }

    @Override
    public void closeDownload(Activity activity) {
        PlatformLog.d("closeDownload() ->start");
        LebianSdk.closeDownload(activity);
        PlatformLog.d("closeDownload() ->end");
    }

    @Override
    public int singleFileDownload(Activity activity, String fileName) {
        PlatformLog.d("singleFileDownload() ->start");
        PlatformLog.d("singleFileDownload() fileName :" + fileName);

        // The int returned here is LebianSdk's immediate return value; the callback only logs the
        // file name and result it receives and feeds nothing back.
        int result = LebianSdk.singleFileDownload(activity, fileName, new ISingleCallback() {
            @Override
            public void onDownloadFinish(String downloadedName, int downloadResult) {
                PlatformLog.e("lebian sdk singleFileDownload fileName：[" + downloadedName + "],result : " + downloadResult);

            }
        });
        PlatformLog.d("singleFileDownload() ->end");
        return result;
    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public String doSetExtData(Activity activity, String data, String type) {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {
        PlatformLog.d("lebian gameStarted ->start");
        try {
            String level_string = PlatformConfig.getChannelParam(LEBIAN_FULLDOWN_LEVEL);
            // With no level configured, no full download is started from here.
            if (TextUtils.isEmpty(level_string)) {
                PlatformLog.e("lebian do not config downloadFullRes level");
                return;
            }
            String level = channelGameInfo.getRoleLevel();
            // A null channelGameInfo or a non-numeric role or target level throws here and is
            // caught below, so the download is skipped instead of crashing.
            int userLevel = Integer.parseInt(level);
            int targetLevel = Integer.parseInt(level_string);
            PlatformLog.d("lebian User Level:" + userLevel);
            PlatformLog.d("lebian target Level:" + targetLevel);
            // Example: with a target of 30, a role level of 30 or higher starts the download and
            // 29 does not; this repeats on every gameStarted call that meets the level.
            if (userLevel >= targetLevel) {
                PlatformLog.d("lebian downloadFullRes ->start");
                // Passes false as requestAll, whereas in downloadFullRes the caller chooses the
                // value.
                LebianSdk.downloadFullRes(activity, false);
                PlatformLog.d("lebian downloadFullRes ->end");
            }

        } catch (Exception e) {
            PlatformLog.e(e);
        }
        PlatformLog.d("lebian gameStarted ->end");
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {

    }

}
