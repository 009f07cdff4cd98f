/*
 * Declares the calls a plug-in receives: init with the channel's PlatformConfig, the host
 * activity's lifecycle and result callbacks, account and payment actions, and a few extension
 * hooks. Each is a plain void or value call with no callback object, so a plug-in reports
 * asynchronous outcomes by its own means.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

/**
 * A third-party plug-in of the channel SDK; PDThirdPluginManager hands every call on to each one.
 */
public interface ThirdPluginlAccessible {
    /**
     * The config's constructor has already loaded the channel parameters, so
     * PlatformConfig.getChannelParam can be read here.
     */
    void init(Activity activity, PlatformConfig platformConfig);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    /**
     * These three get no Activity, so a plug-in that needs one has to keep the one it was given
     * earlier.
     */
    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration configuration);

    void onSaveInstanceState(Bundle bundle);

    void login(Activity activity, boolean auto);

    void logout(Activity activity);

    void switchUser(Activity activity);

    /**
     * HostExample calls this after init with the player's uid and role level.
     */
    void gameStarted(Activity activity, ChannelGameInfo channelGameInfo);

    void pay(Activity activity, String orderId, GoodsItem goodsItem);

    boolean payHistory(Activity activity);

    void exit(Activity activity);

    void userCenter(Activity activity);

    void serviceCenter(Activity activity);

    void zdcCenter(Activity activity);

    void floatWindow(Activity activity, boolean show, int x, int y);

    void extCommonAPI(Activity activity, Bundle bundle);

    boolean apiAvailable(int api);

    void resourceClear(Activity activity);

    String doSetExtData(Activity activity, String data, String type);

    void onPrintAdGameEvent(Activity activity, String eventID, String remark);
}
