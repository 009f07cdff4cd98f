/*
 * Fans out SDK lifecycle, account, payment and extension calls to a list of third-party plugins
 * held by one shared instance. The list comes from the setter and stays null until then; every
 * dispatch method first calls checkNull and returns without work when it is null. Most methods
 * call the same-named method on every plugin in list order. A few ask only the first plugin, pick
 * one plugin by type, or find optional methods by reflection and merge their results. Plain
 * forwarding methods have no try, so a plugin that throws stops the plugins after it and the
 * exception reaches the caller.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 三方插件管理
 */
public class PDThirdPluginManager {

    /**
     * Shared by every dispatch method and read in list order; null until
     * setThirdPluginlAccessibleArrayList runs, a state checkNull reports as an error.
     */
    private ArrayList<ThirdPluginlAccessible> mThirdPluginlAccessibleArrayList;

    /**
     * 调用登录回调
     */
    public final static int LOGIN_PAYCALLBACK_CODE = 1;
    /**
     * 调用订单号回调。
     */
    public final static int ORDERID_PAYCALLBACK_CODE = 2;


    /**
     * 调用支付订单回调
     */
    public final static int ANALYSIS_PAYCALLBACK_CODE = 0;
    /**
     * 调用类型
     */
    public final static int ANALYSIS_TYPE = 1;
    /**
     * 自定义订单类型
     */
    public final static int ANALYSIS_TYPE_ORDERID = 2;
    /**
     * 默认值类型
     */
    public final static int DEFAULT_TYPE = 0;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one final object.
     */
    private static final PDThirdPluginManager ourInstance = new PDThirdPluginManager();

    public static PDThirdPluginManager getInstance() {
        return ourInstance;
    }

    private PDThirdPluginManager() {
    }

    /**
     * Returns the stored list itself, so a caller shares it with the dispatch methods.
     */
    public ArrayList<ThirdPluginlAccessible> getThirdPluginlAccessibleArrayList() {
        return mThirdPluginlAccessibleArrayList;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes by the caller reach every
     * dispatch; changing it while a dispatch loop runs makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void setThirdPluginlAccessibleArrayList(ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleArrayList) {
        this.mThirdPluginlAccessibleArrayList = thirdPluginlAccessibleArrayList;
    }

    /**
     * 获取热修复插件，没有找到时返回null。
     */
    public HotFixAccessAble getHotFixAccessibleformList() {

        // The do-while(false) block lets a null list leave through break and still reach the
        // not-found log below. Because the result is assigned right before the loop breaks, an
        // exception caught while scanning always leaves the result null.
        HotFixAccessAble hotFixAccessAble = null;
        do {

            if (checkNull()) {
                break;
            }
            try {
                for (ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList) {
                    {
                        // Only the first plugin implementing HotFixAccessAble is returned; any
                        // later ones are ignored.
                        if (thirdPluginlAccessible instanceof HotFixAccessAble) {
                            PlatformLog.d("find HotFixAccessible :"+ thirdPluginlAccessible.getClass().getName());
                            hotFixAccessAble = (HotFixAccessAble) thirdPluginlAccessible;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                PlatformLog.e(ex);
            }

        } while (false);
        // A null list, a list with no hot-fix plugin and a caught exception all end here with a
        // null result.
        if (hotFixAccessAble == null) {
            PlatformLog.e("can‘t find hotfix plugin implment ,return null");
        }
        return hotFixAccessAble;
    }

    /**
     * Passes the same activity and config to each plugin in list order; a plugin that throws stops
     * the ones after it.
     */
    public void init(
            Activity activity,
            PlatformConfig platformConfig) {

        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.init(activity, platformConfig);
            }
        } while (false);
    }


    /**
     * Returns true and logs an error only when the list is null; an empty list passes, and the
     * dispatch loops then simply run zero times.
     */
    private boolean checkNull() {
        boolean err = false;
        if (mThirdPluginlAccessibleArrayList == null) {
            PlatformLog.e("mThirdPluginlAccessibleArrayList is null,return");
            err = true;
        }

        return err;
    }


    /**
     * onResume, onPause, onStop, onDestroy, onRestart and onStart each forward the same activity
     * to every plugin in list order, with the same null check and no exception handling as init.
     */
    public void onResume(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onResume(activity);
            }
        } while (false);
    }


    public void onPause(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onPause(activity);
            }
        } while (false);
    }


    public void onStop(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onStop(activity);
            }
        } while (false);
    }


    public void onDestroy(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onDestroy(activity);
            }
        } while (false);
    }


    /**
     * Every plugin receives each activity result with requestCode, resultCode and data unchanged;
     * nothing here filters by request code.
     */
    public void onActivityResult(
            Activity activity,
            int requestCode,
            int resultCode,
            Intent data) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onActivityResult(activity,
                        requestCode,
                        resultCode,
                        data);
            }
        } while (false);
    }


    /**
     * Each plugin's login runs once per call, in list order, with the same kick-off flag.
     */
    public void login(
            Activity activity,
            boolean isAcountKickOff) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.login(activity, isAcountKickOff);
            }
        } while (false);

    }


    public void gameStarted(
            Activity activity,
            ChannelGameInfo channelGameInfo) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.gameStarted(activity, channelGameInfo);
            }
        } while (false);
    }


    /**
     * Each plugin's pay runs with the same order id and goods item, in list order.
     */
    public void pay(
            Activity activity,
            String orderId,
            GoodsItem goodsItem) {

        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.pay(activity, orderId, goodsItem);
            }
        } while (false);
    }


    @Deprecated
    public boolean payHistory(Activity activity) {
        // Only the first plugin is asked, because the loop breaks after one call; a null or empty
        // list returns false and other plugins are never queried.
        boolean isBind = false;
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                isBind = thirdPluginlAccessible.payHistory(activity);
                break;
            }
        } while (false);

        return isBind;
    }


    /**
     * logout, exit, switchUser, userCenter, serviceCenter and zdcCenter forward the activity
     * unchanged to every plugin in list order.
     */
    public void logout(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.logout(activity);
            }
        } while (false);
    }


    public void exit(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.exit(activity);
            }
        } while (false);
    }


    public void switchUser(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.switchUser(activity);
            }
        } while (false);
    }


    public void userCenter(
            Activity activity) {

        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.userCenter(activity);
            }
        } while (false);
    }


    public void serviceCenter(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.serviceCenter(activity);
            }
        } while (false);
    }


    public void zdcCenter(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.zdcCenter(activity);
            }
        } while (false);
    }


    /**
     * The open flag, orientation and offset go to every plugin unchanged; no value is checked or
     * converted here.
     */
    public void floatWindow(
            Activity activity,
            boolean openOrClose,
            int screenOrientation,
            int offset) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.floatWindow(activity, openOrClose, screenOrientation, offset);
            }
        } while (false);
    }


    /**
     * All plugins receive the same Bundle object, so a change one plugin makes to it is seen by
     * the plugins after it.
     */
    public void extCommonAPI(
            Activity activity,
            Bundle bundle) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.extCommonAPI(activity, bundle);
            }
        } while (false);
    }


    @Deprecated
    public boolean apiAvailable(int commonAPICode) {
        // As in payHistory, only the first plugin is asked; a null or empty list returns false.
        boolean isBind = false;
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                isBind = thirdPluginlAccessible.apiAvailable(commonAPICode);
                break;
            }

        } while (false);


        return isBind;
    }


    public void onRestart(
            Activity activity) {

        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onRestart(activity);
            }
        } while (false);
    }


    public void resourceClear(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.resourceClear(activity);
            }
        } while (false);
    }


    public String doSetExtData(
            Activity activity,
            String extKey,
            String extValue) {
        // resultsValue is never reassigned, so the method returns the empty string in every case
        // while each plugin's doSetExtData is still called with the same key and value.
        String resultsValue = "";
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.doSetExtData(activity, extKey, extValue);
            }
        } while (false);
        return resultsValue;
    }


    /**
     * onNewIntent and onConfigurationChanged forward a single object, with no activity, to every
     * plugin.
     */
    public void onNewIntent(
            Intent intent) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onNewIntent(intent);
            }
        } while (false);
    }


    public void onStart(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onStart(activity);
            }
        } while (false);
    }


    public void onConfigurationChanged(
            Configuration configuration) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onConfigurationChanged(configuration);
            }
        } while (false);
    }


    /**
     * Every plugin writes into the same Bundle, so a later plugin can replace a key an earlier
     * plugin stored under the same name.
     */
    public void onSaveInstanceState(
            Bundle bundle) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onSaveInstanceState(bundle);
            }
        } while (false);

    }


    /**
     * The event id and parameter go to every plugin in the list; the plugin's type is not checked.
     */
    public void onPrintAdGameEvent(
            Activity activity,
            String eventID,
            String eventParam) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                thirdPluginlAccessible.onPrintAdGameEvent(activity, eventID, eventParam);
            }
        } while (false);

    }


    /**
     * 外部可调用数据分析，回调API
     *
     * @param callBackPlugInType 回调插件类型
     * @param code               回调code
     * @param bakValue           扩展备用参数
     */
    public void onCallBackThirdPulgin(
            int callBackPlugInType,
            int code,
            Object bakValue) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                // The switch sits inside the loop, so the type is tested once per plugin. With
                // plugins [A implementing AnalysisAccessible, B not] and type 2,
                // A.onCallAnysis(code, bakValue) runs and B is logged as not found; with type 0
                // the unknown-type line is logged twice.
                switch (callBackPlugInType) {
                    case ANALYSIS_TYPE:
                        PlatformLog.d("收到数据分析类型回调");
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称:" + String.valueOf(thirdPluginlAccessible.getClass()));
                            AnalysisAccessible analysisAccessible = (AnalysisAccessible) thirdPluginlAccessible;
                            analysisAccessible.onCallAnysis(code, bakValue);
                        } else {
                            PlatformLog.d("¸对应的插件名称:" + String.valueOf(thirdPluginlAccessible.getClass()) + ",没有找到");
                        }
                        break;
                    case ANALYSIS_TYPE_ORDERID:
                        PlatformLog.d("收到数据分析类型回调2");
                        // ANALYSIS_TYPE_ORDERID takes the same path as ANALYSIS_TYPE and passes
                        // the same code and bakValue; only the log text differs.
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称2:" + String.valueOf(thirdPluginlAccessible.getClass()));
                            AnalysisAccessible analysisAccessible = (AnalysisAccessible) thirdPluginlAccessible;
                            analysisAccessible.onCallAnysis(code, bakValue);
                        } else {
                            PlatformLog.d("¸对应的插件名称2:" + String.valueOf(thirdPluginlAccessible.getClass()) + ",没有找到");
                        }
                        break;
                    default:
                        PlatformLog.d("未知的处理类型");
                        break;
                }
            }
        } while (false);

    }


    public void onShare(
            Activity activity,
            String jsonData) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                // Each plugin has its own try, so a plugin whose reflective call throws is logged
                // and the loop continues with the next one.
                try {
                    // The lookup uses the plugin's runtime class name and parameters (Activity,
                    // String), so doShare need not be declared in ThirdPluginlAccessible; every
                    // plugin that has it is called.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), "doShare", new Object[]{activity, jsonData}, Activity.class, String.class)) {
                        PlatformLog.d("find third share impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(), "doShare", new Object[]{activity, jsonData}, Activity.class, String.class);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find share impl");
                    }
                } catch (Exception ex) {
                    PlatformLog.e(ex);
                }
            }
        } while (false);

    }


    public void uploadImagePath(
            Activity activity) {
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                try {
                    // Same reflective pattern as onShare, looking for uploadImagePath(Activity) on
                    // each plugin's runtime class and calling it on every plugin that has it.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), "uploadImagePath",
                            new Object[]{activity}, Activity.class)) {
                        PlatformLog.d("find third uploadImagePath impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(),
                                "uploadImagePath", new Object[]{activity}, Activity.class);
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find uploadImagePath impl");
                    }
                } catch (Exception ex) {
                    PlatformLog.e(ex);
                }
            }
        } while (false);

    }

    /**
     * 获取各插件的扩展参数并合并。
     */
    public HashMap getThirdPluginExtParams(int key) {
        // Starts empty, so a null list, an empty list or plugins without the method yield an empty
        // map rather than null.
        HashMap extMap = new HashMap();
        do {
            if (checkNull()) {
                break;
            }
            for (ThirdPluginlAccessible thirdPluginlAccessible :
                    mThirdPluginlAccessibleArrayList) {
                try {
                    // The int key is boxed into the argument array while int.class names the
                    // parameter type, so the lookup targets getThirdPluginExtParams(int).
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(), "getThirdPluginExtParams",
                            new Object[]{key}, int.class)) {
                        PlatformLog.d("find third getThirdPluginExtParams impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        Object requestObject = ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible, thirdPluginlAccessible.getClass().getName(),
                                "getThirdPluginExtParams", new Object[]{key}, int.class);
                        //object 转为hashmap
                        HashMap bakExtMap = (HashMap) requestObject;
                        // A result that is not a HashMap throws ClassCastException at the cast
                        // above and is caught below, so that plugin adds nothing; null or empty
                        // maps are skipped.
                        if (bakExtMap != null && bakExtMap.size() > 0) {
                            // putAll lets later plugins overwrite earlier keys: {a=1} followed by
                            // {a=2, b=3} merges to {a=2, b=3}.
                            extMap.putAll(bakExtMap);
                        }
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + " don't find getThirdPluginExtParams impl");
                    }
                } catch (Exception ex) {
                    PlatformLog.e(ex);
                }
            }
        } while (false);
        // The map is newly built on each call, so adding or removing its keys does not change any
        // plugin's own map.
        return extMap;

    }

}
