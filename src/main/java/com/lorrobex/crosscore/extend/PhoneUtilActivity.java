/*
 * Unity player activity that gives the game device helpers: vibration whose strength depends on
 * duration, screen brightness set through a Handler, and installing a package file through an
 * ACTION_VIEW intent. It also has a static CheckEmulator that returns true as soon as any of four
 * device checks matches. The most recently created instance is kept in a static field, and
 * InstallApp reaches the system through that instance rather than through this.
 */
package com.lorrobex.crosscore.extend;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PhoneUtilActivity extends UnityPlayerActivity {

    /**
     * Holds the latest instance created, so after a recreation GetActivity returns the live one.
     * GetActivity returns null until onCreate has run.
     */
    private static PhoneUtilActivity activity;
    /**
     * Fetched in onCreate. If Vibrate is called earlier, the null field throws inside its try and
     * only a stack trace is printed.
     */
    private Vibrator vibrator = null;
    /**
     * Message code that handler treats as a brightness change.
     */
    private static final int SetLight = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        activity = this;
    }

    public static PhoneUtilActivity GetActivity() {
        return activity;
    }

    /**
     * 震动
     *
     * @param vibrateDurationSeconds The desired duration of vibration in seconds
     */
    public void VibrateAndroid(final float vibrateDurationSeconds) {
        // Converts seconds to milliseconds, so 0.75 s becomes 750 ms. Zero or negative input does
        // nothing here, rather than starting continuous vibration.
        if (vibrateDurationSeconds > 0)
            Vibrate((long) (vibrateDurationSeconds * 1000));
    }

    private final int HEAVY_AMPLITUDE = 255;
    private final int LIGHT_AMPLITUDE = 128 - 6;

    public void Vibrate(long vibrateDurationMillis) {

        //We want to determine high vibratation by duration value. Durations >= 500ms are
        // treated as heavy, anything below is light.
        final int amplitude = (vibrateDurationMillis >= 500) ? HEAVY_AMPLITUDE : LIGHT_AMPLITUDE;

        try {
            //check Android version first
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // A non-positive duration selects a pattern with no delay and then 1000 ms on,
                // repeating from index 1. The vibration therefore continues until
                // StopVibrateAndroid cancels it.
                if(vibrateDurationMillis > 0){
                    vibrator.vibrate(vibrateDurationMillis);
                }else {
                    vibrator.vibrate(new long[] { 0L, 1000L }, 1);
                }
            } else {
                //O supports amplitude modification
                VibrationEffect vibrationEffect = vibrateDurationMillis > 0
                        ? VibrationEffect.createOneShot(vibrateDurationMillis, amplitude)
                        : VibrationEffect.createWaveform(new long[] { 0L, 1000L }, new int[] {amplitude, amplitude} ,1);
                vibrator.vibrate(vibrationEffect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StartVibrateAndroid() {
        // -1 is non-positive and below 500, so this starts the repeating pattern at light
        // amplitude.
        Vibrate(-1);
    }

    public void StopVibrateAndroid() {
        try {
            if (vibrator != null)
                vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SetScreenLightAndroid(float light) {
        try {
            //小于等于0的调成0.01，
            if (light <= 0)
                light = 0.01f;
            Message msg = new Message();
            msg.what = SetLight;
            // Brightness travels as an integer percentage and is truncated to two decimals: 0.456
            // becomes 45, then 0.45 in handleMessage. Values above 1 are not capped.
            msg.arg1 = (int) (light * 100);
            // Posting moves the window change onto the looper of the thread that constructed the
            // activity, instead of touching the window from the caller's thread.
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SetLight) {
                float light = (float) (msg.arg1 * 0.01);
                SetScreenLight(light);
            }
        }
    };

    /**
     * Changes the window on the calling thread, so off-main-thread callers go through
     * SetScreenLightAndroid instead.
     */
    public void SetScreenLight(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    public void InstallApp(String url) {
        try {
            String type = "application/vnd.android.package-archive";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(url);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                data = Uri.fromFile(file);
            } else {
                // The authority is the package name plus ".fileProvider". If no matching provider
                // is declared, getUriForFile throws and the catch prints the trace.
                String authority = GetActivity().getApplicationContext().getPackageName() + ".fileProvider";
                Log.i("测试", "安装路径：" + authority + "\t" + url);
                data = FileProvider.getUriForFile(GetActivity().getApplicationContext(), authority, file);

                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Log.i("测试", data.getPath());

            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(data, type);

            // Every activity able to handle the intent gets write access to the uri. Read access
            // comes from the intent flag, and only on N and later.
            List<ResolveInfo> resInfoList = GetActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                GetActivity().grantUriPermission(packageName, data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Each GetActivity call here fails with a NullPointerException, caught below, if no
            // instance has been created yet.
            GetActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean CheckEmulator() {
        // Uses Unity's current activity as the context, not the static instance.
        Activity unityActivity = UnityPlayer.currentActivity;
        //系统构建信息及运营商名称
        if (CheckBuildInfo(unityActivity)) {
            return true;
        }
        //不含有的蓝牙
        if (NotHasBlueTooth()) {
            return true;
        }
        //CPU信息为intel或amd
        if (CheckIsNotRealPhone()) {
            return true;
        }
        //不含有的光感探测
        if (NotHasLightSensorManager(unityActivity)) {
            return true;
        }
        return false;
    }

    /// <summary>
    /// 检测系统构建信息及运营商名称是否具有模拟器特征
    /// </summary>
    private static boolean CheckBuildInfo(Context context) {

        try {
            //基本信息
            String fingerPrint = Build.FINGERPRINT;
            String model = Build.MODEL;

            // The telephony operator name is tested last, so it is queried only when every
            // build-field test fails.
            if (fingerPrint.startsWith("generic")
                    || fingerPrint.toLowerCase().contains("vbox")
                    || fingerPrint.toLowerCase().contains("test-keys")
                    || model.contains("google_sdk")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperatorName().toLowerCase().equals("android")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.i("检测是否模拟器", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /// <summary>
    /// 判断是否含有光照决测量器
    /// </summary>
    private static Boolean NotHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing light sensor counts as a match. The boxed Boolean result is unboxed in
        // CheckEmulator.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            return true;
        } else {
            return false;
        }
    }

    /// <summary>
    /// 检测CPU信息是否为intel或amd
    /// </summary>
    public static boolean CheckIsNotRealPhone() {
        String cpuInfo = ReadCpuInfo();
        Log.i("TestEum", cpuInfo);
        //intel系
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        }
        return false;
    }

    /// <summary>
    /// 读取CpuInfo
    /// </summary>
    public static String ReadCpuInfo() {
        String result = "";
        try {
            // Runs cat as a separate process. Output lines are joined without separators before
            // lower-casing.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /// <summary>
    /// 判断是否含有蓝牙
    /// </summary>
    public static boolean NotHasBlueTooth() {
        BluetoothAdapter bluetoothAdapter;
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return true;
            }
            String name = bluetoothAdapter.getName();
            // An adapter with an empty name also counts as missing, and so does any exception,
            // such as a denied permission.
            if (TextUtils.isEmpty(name)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
