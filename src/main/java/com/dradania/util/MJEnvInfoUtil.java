/*
 * Collects device and app environment values for the Unity game: package and version, OS, model,
 * maker, locale, screen size and density, network type, time zone, a log switch and a device ID.
 * Each value is read lazily from UnityPlayer.currentActivity or system APIs and cached in static
 * fields, so the activity must exist before the first call. Package and screen values are each
 * filled by an init method guarded by a flag and LOCK_OBJ, a lock that GetNetwork and IsLogEnable
 * also take. The device ID is the advertising ID, fetched once on a background thread and stored
 * in shared preferences, so callers get null until that thread has written it.
 */
package com.dradania.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.icu.util.TimeZone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

public class MJEnvInfoUtil {
    /**
     * Shared preferences file holding the stored device ID under the key "did".
     */
    private static final String SP_FILE_NAME = "sp_mj_env";

    private static final String TAG = "MJEnvInfoUtil";

    private static final Object LOCK_OBJ = new Object();

    private static boolean hasInitPackageInfo;
    private static int ver;
    private static String verName;
    private static String pkg;

    /**
     * Fills pkg, ver and verName in one pass. If getPackageInfo throws, pkg is already set but ver
     * stays 0 and verName null, and the flag is still set, so the lookup is not retried.
     */
    private static void InitPackageInfo() {
        if (hasInitPackageInfo)
            return;
        synchronized (LOCK_OBJ) {
            Activity act = UnityPlayer.currentActivity;
            pkg = act.getPackageName();
            try {
                PackageInfo pinfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
                ver = pinfo.versionCode;
                verName = pinfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasInitPackageInfo = true;
        }
    }

    public static int GetGameVersionCode() {
        InitPackageInfo();
        return ver;
    }

    public static String GetGameVersionName() {
        InitPackageInfo();
        return verName;
    }

    public static String GetPackageName() {
        InitPackageInfo();
        return pkg;
    }

    public static String GetOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String model;

    public static String GetMode() {
        // TextUtils.isEmpty covers both null and empty; GetManufacturer below checks only null, so
        // an empty maker string stays empty.
        if (model == null)
            model = TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim();
        return model;
    }

    private static String mfr;

    public static String GetManufacturer() {
        if (mfr == null)
            mfr = (Build.MANUFACTURER == null) ? "UNKNOWN" : Build.MANUFACTURER.trim();
        return mfr;
    }

    private static String lang;

    public static String GetLanguage() {
        // Captured on the first call and not refreshed if the default locale changes later.
        if (lang == null)
            lang = Locale.getDefault().getLanguage();
        return lang;
    }

    private static String region;

    public static String GetRegion() {
        if (region == null)
            region = Locale.getDefault().getCountry();
        return region;
    }

    private static int dpi;
    private static int screenX;
    private static int screenY;
    private static boolean hasInitScreenInfo;

    /**
     * Prefers the real display metrics of the default display, which include system bar areas; if
     * that throws, it falls back to the activity's resource metrics. The flag stops any reread, so
     * the size seen on the first call is kept even after rotation.
     */
    private static void InitScreenInfo() {
        if (hasInitScreenInfo)
            return;
        synchronized (LOCK_OBJ) {
            Activity act = UnityPlayer.currentActivity;
            try {
                WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                display.getRealMetrics(dm);
                dpi = dm.densityDpi;
                screenX = dm.widthPixels;
                screenY = dm.heightPixels;
            } catch (Throwable e) {
                DisplayMetrics dm = act.getResources().getDisplayMetrics();
                dpi = dm.densityDpi;
                screenX = dm.widthPixels;
                screenY = dm.heightPixels;
            }
            hasInitScreenInfo = true;
        }
    }

    public static int GetScreenX() {
        InitScreenInfo();
        return screenX;
    }

    public static int GetScreenY() {
        InitScreenInfo();
        return screenY;
    }

    public static int GetDpi() {
        InitScreenInfo();
        return dpi;
    }

    private static boolean isAdIdTaskStarted;

    private static boolean isNullOrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    /**
     * With no fallback ID, a random UUID is what gets stored when no advertising ID is available.
     */
    public static String GetDID() {
        return GetDID(null);
    }

    /**
     * The flag is set before the thread starts, so at most one fetch runs per process, whatever
     * its outcome.
     */
    private static void startAdIdTask(final String did) {
        if (isAdIdTaskStarted)
            return;
        isAdIdTaskStarted = true;
        new Thread(() -> {
            Activity act = UnityPlayer.currentActivity;
            String adId = null;
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(act);
                boolean isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                // With limit ad tracking on, the real ID is discarded and the fallback below is
                // used instead.
                adId = isLimitAdTrackingEnabled ? null : adInfo.getId();
                Log.e(TAG, "adId:" + adId + "isLimitAdTrackingEnabled:" + isLimitAdTrackingEnabled);
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e(TAG, "Google Play服务不可用");
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                Log.e(TAG, "Google Play服务可修复，但当前不可用");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "Google Play服务 发生IO异常");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Google Play服务 发生未知异常");
                e.printStackTrace();
            }
            // 防止广告id为空，或全零的情况
            if (isNullOrEmpty(adId) || adId.equals("00000000-0000-0000-0000-000000000000")) {
                // Fallback order is the caller's did if non-empty, else a random UUID. Example:
                // Play services are unavailable and did is null, so a fresh UUID is persisted and
                // returned by every later GetDID call.
                if (isNullOrEmpty(did))
                    adId = UUID.randomUUID().toString();
                else {
                    adId = did;
                }
            }
            SharedPreferences sp = act.getSharedPreferences(SP_FILE_NAME, Activity.MODE_PRIVATE);
            // apply writes asynchronously; the value becomes visible to a later GetDID call.
            sp.edit().putString("did", adId).apply();
        }).start();
    }

    /**
     * Returns the stored ID if present; otherwise starts the fetch and returns null, so the first
     * call on a fresh install gets null. Only the did passed to the call that starts the task is
     * used as the fallback.
     */
    public static String GetDID(String did) {
        Activity act = UnityPlayer.currentActivity;
        SharedPreferences sp = act.getSharedPreferences(SP_FILE_NAME, Activity.MODE_PRIVATE);
        String adId = sp.getString("did", null);
        if (!isNullOrEmpty(adId))
            return adId;
        startAdIdTask(did);
        return null;
    }

    private static String network;

    public static String GetNetwork() {
        // Any cached non-empty label, including "NULL", is returned for the rest of the process
        // without querying again.
        if (!TextUtils.isEmpty(network))
            return network;
        synchronized (LOCK_OBJ) {
            try {
                ConnectivityManager conn = (ConnectivityManager) UnityPlayer.currentActivity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conn != null) {
                    NetworkInfo n = conn.getActiveNetworkInfo();
                    if ((n != null) && (n.isConnected())) {
                        if (n.getType() == ConnectivityManager.TYPE_WIFI) {
                            network = "WIFI";
                        } else if (n.getType() == ConnectivityManager.TYPE_MOBILE) {
                            int subType = n.getSubtype();
                            // Maps the mobile subtype to a generation label; unlisted subtypes
                            // become "L" followed by the numeric code, for example subtype 0 gives
                            // "L0".
                            switch (subType) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                    network = "2G";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                    network = "3G";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    network = "4G";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_IWLAN:
                                    network = "IWLAN";
                                    break;
                                case TelephonyManager.NETWORK_TYPE_NR:
                                    network = "5G";
                                    break;
                                default:
                                    network = "L" + subType;
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception error) {
                Log.e("[DRADANIA_ERROR]", error.toString());
            }
            // Reached when there is no service, no connected network, a type other than WiFi or
            // mobile, or an exception; "NULL" is then cached, so later calls do not re-query even
            // after a connection appears.
            if (TextUtils.isEmpty(network))
                network = "NULL";
        }
        return network;
    }

    /**
     * Looks up android.os.SystemProperties.get(key, default) through reflection, since that class
     * is not public API; on any failure defaultValue is returned. get is static, so invoke ignores
     * the Class object passed as receiver.
     */
    private static String getStringInSystemProperties(Context ctx, String key, String defaultValue) {
        String value = defaultValue;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> systemProperties = classLoader.loadClass("android.os.SystemProperties");
            Class[] paramTypes = {String.class, String.class};
            Method get = systemProperties.getMethod("get", paramTypes);
            Object[] params = {key, defaultValue};
            // 读取系统属性
            value = (String) get.invoke(systemProperties, params);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static Boolean isOpenLog;

    /**
     * Logging is on only when the system property debug.tag.mj.log equals D in either case; the
     * default "V" and any other value give false. The answer is computed once and cached.
     */
    public static boolean IsLogEnable() {
        if (isOpenLog != null)
            return isOpenLog.booleanValue();
        synchronized (LOCK_OBJ) {
            String debugSystemProperty = getStringInSystemProperties(UnityPlayer.currentActivity,
                    "debug.tag.mj.log", "V");
            isOpenLog = "D".equals(debugSystemProperty == null ? "" : debugSystemProperty.toUpperCase(Locale.getDefault()));
        }
        return isOpenLog.booleanValue();
    }

    public static String GetTimeZone() {
        // Uses the ICU TimeZone from API 24 (N), where android.icu exists, and java.util.TimeZone
        // before that; both return an ID such as "Europe/London".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone tz = TimeZone.getDefault();
            return tz.getID();
        } else {
            java.util.TimeZone tz = java.util.TimeZone.getDefault();
            return tz.getID();
        }
    }
}
