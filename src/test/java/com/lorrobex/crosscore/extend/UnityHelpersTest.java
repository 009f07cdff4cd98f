/*
 * Robolectric tests for the environment-query helpers, the asset reader and the phone utilities
 * activity: network type, log switch, device id, vibration, screen brightness, APK install and
 * emulator checks. Both helper classes keep answers in static fields, so each test starts by
 * putting every static non-final field back to its default before the activity is built. Several
 * answers are computed once and then cached, and the tests show this by changing the device state
 * afterwards and clearing the cache field by reflection. Device-id work runs off the calling
 * thread and writes to shared preferences, so those tests poll the preferences until a value
 * appears.
 */
package com.lorrobex.crosscore.extend;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.telephony.TelephonyManager.*;
import static com.dradania.util.MJEnvInfoUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.hardware.*;
import android.net.*;
import android.os.*;
import android.os.vibrator.StepSegment;

import com.dradania.util.MJAssetsUtil;
import com.dradania.util.MJEnvInfoUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

/**
 * The qualifiers fix the locale to French-Canada and the screen to 360x640 dp at xhdpi, a density
 * of 2.0, so the expected pixel size is 360*2 = 720 by 640*2 = 1280 and the dpi is 320.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rCA-w360dp-h640dp-xhdpi")
public class UnityHelpersTest {
    private ActivityController<PhoneUtilActivity> controller;
    private PhoneUtilActivity game;

    @Before
    public void setUp() throws Exception {
        // Resetting before the activity is built keeps cached answers from leaking between tests,
        // while anything the new activity stores during creation survives.
        resetStatics(MJEnvInfoUtil.class);
        resetStatics(PhoneUtilActivity.class);
        // Without test info the advertising-id lookup has nothing to return, so GetDID uses the
        // caller's id unless a test sets ad info.
        AdvertisingIdClient.setTestInfo(null);
        controller = Robolectric.buildActivity(PhoneUtilActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        AdvertisingIdClient.setTestInfo(null);
    }

    @Test
    public void readBinaryFileFromAssetsGivesExactBytes() throws Exception {
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/lebian/res_base.bin")),
                MJAssetsUtil.readBinaryFileFromAssets("lebian/res_base.bin"));
        assertNull(MJAssetsUtil.readBinaryFileFromAssets("lebian/missing.bin"));
    }

    @Test
    public void envInfoDescribesAppAndDevice() {
        // The model is padded with spaces and the expected mode is the trimmed text.
        ShadowBuild.setModel(" Pixel 9 ");
        ShadowBuild.setManufacturer("Acme");
        assertEquals(1, GetGameVersionCode());
        assertEquals("1.0", GetGameVersionName());
        assertEquals("com.obvanix.qrcode.test", GetPackageName());
        assertEquals("15", GetOsVersion());
        assertEquals("Pixel 9", GetMode());
        assertEquals("Acme", GetManufacturer());
        assertEquals("fr", GetLanguage());
        assertEquals("CA", GetRegion());
        assertEquals(720, GetScreenX());
        assertEquals(1280, GetScreenY());
        assertEquals(320, GetDpi());
        // Compared with the JVM default zone rather than a fixed id, so the test passes in any
        // zone.
        assertEquals(TimeZone.getDefault().getID(), GetTimeZone());
    }

    @Test
    public void getNetworkGivesWifi() {
        setNetwork(TYPE_WIFI, 0);
        assertEquals("WIFI", GetNetwork());
    }

    @Test
    public void getNetworkNamesMobileSubtypesNoConnectionAndKeepsFirstAnswer() throws Exception {
        // The subtypes and names are paired by index. GSM has no generation name, so the expected
        // answer is "L" followed by its raw subtype number.
        int[] subtypes = {NETWORK_TYPE_EDGE, NETWORK_TYPE_UMTS, NETWORK_TYPE_LTE, NETWORK_TYPE_NR,
                NETWORK_TYPE_IWLAN, NETWORK_TYPE_GSM};
        String[] names = {"2G", "3G", "4G", "5G", "IWLAN", "L" + NETWORK_TYPE_GSM};
        for (int i = 0; i < subtypes.length; i++) {
            // GetNetwork keeps its first answer, so the cache is cleared before each subtype is
            // tried.
            field(MJEnvInfoUtil.class, "network").set(null, null);
            setNetwork(TYPE_MOBILE, subtypes[i]);
            assertEquals(names[i], GetNetwork());
        }
        // The cache is not cleared here, so the answer stays the last mobile one even though Wi-Fi
        // is now active.
        setNetwork(TYPE_WIFI, 0);
        assertEquals("L" + NETWORK_TYPE_GSM, GetNetwork());
        field(MJEnvInfoUtil.class, "network").set(null, null);
        // With no active network at all, the answer is "NULL".
        connectivity().setActiveNetworkInfo(null);
        assertEquals("NULL", GetNetwork());
    }

    @Test
    public void logIsEnabledOnlyByDebugTagDAndCached() throws Exception {
        // The property is unset, so the first answer is false and is cached.
        assertFalse(IsLogEnable());
        ShadowSystemProperties.override("debug.tag.mj.log", "d");
        // Still false after the override, because the cached answer is returned without reading
        // the property again.
        assertFalse(IsLogEnable());
        // Clearing the cache makes the next call read the property, which now holds "d".
        field(MJEnvInfoUtil.class, "isOpenLog").set(null, null);
        assertTrue(IsLogEnable());
    }

    @Test
    public void getDidStoresCallersIdWithoutPlayServices() throws Exception {
        // The first call returns null because the id is resolved in the background and only
        // appears later in the preferences under "did".
        assertNull(GetDID("device-7"));
        assertEquals("device-7", awaitDid());
        // Once an id is stored, later calls return it and ignore the new argument.
        assertEquals("device-7", GetDID("other"));
    }

    @Test
    public void getDidTakesAdIdOnlyWithoutLimitTracking() throws Exception {
        // Limit-tracking false means the advertising id wins over the caller's id.
        AdvertisingIdClient.setTestInfo(new AdvertisingIdClient.Info("ad-1", false));
        GetDID("device-7");
        assertEquals("ad-1", awaitDid());
        // Both the stored id and the started flag are cleared so that a second lookup can run at
        // all.
        prefs().edit().clear().commit();
        field(MJEnvInfoUtil.class, "isAdIdTaskStarted").set(null, false);
        AdvertisingIdClient.setTestInfo(new AdvertisingIdClient.Info("ad-1", true));
        GetDID("device-7");
        assertEquals("device-7", awaitDid());
    }

    @Test
    public void getDidFallsBackToRandomUuidOncePerProcess() throws Exception {
        // With no argument and no ad info, the fallback is a random UUID. UUID.fromString throws
        // if the stored value is not in UUID form.
        assertNull(GetDID());
        UUID.fromString(awaitDid());
        prefs().edit().clear().commit();
        // The started flag is still set from the first lookup, so no new task runs in this
        // process.
        assertNull(GetDID("device-7"));
        // The pause gives any task that did start time to write, so the null below proves that
        // none ran.
        Thread.sleep(200);
        assertNull(prefs().getString("did", null));
    }

    @Test
    public void vibrateAndroidGivesOneHeavyShot() throws Exception {
        // A duration of 0.75 s becomes 750 ms, played at full amplitude, which is 255/255 = 1.
        game.VibrateAndroid(0.75f);
        assertEquals(750, vibrator().getMilliseconds());
        assertTrue(vibrator().isVibrating());
        assertEquals(1f, lastAmplitude(), 0f);
    }

    @Test
    public void vibrationIsLightBelowHalfSecondAndNoneForZero() throws Exception {
        // Half a second still plays at full amplitude, while 0.25 s drops to the lighter level of
        // 122/255.
        game.VibrateAndroid(0.5f);
        assertEquals(1f, lastAmplitude(), 0f);
        game.VibrateAndroid(0.25f);
        assertEquals(122 / 255f, lastAmplitude(), 1e-6f);
        ShadowVibrator.reset();
        // The shadow is reset first so that the earlier vibration cannot make the check pass, and
        // a zero duration starts nothing.
        game.VibrateAndroid(0f);
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void startVibrateRepeatsUntilStopped() {
        game.StartVibrateAndroid();
        assertTrue(vibrator().isVibrating());
        // The repeat index from the shadow is 1, meaning the pattern loops from that index until
        // it is cancelled.
        assertEquals(1, vibrator().getRepeat());
        game.StopVibrateAndroid();
        assertTrue(vibrator().isCancelled());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void setScreenLightTakesWholeHundredthsOnceHandled() {
        // The brightness change is posted to the main looper. Until it runs, the window keeps its
        // default negative value, meaning unset.
        game.SetScreenLightAndroid(0.456f);
        assertTrue(brightness() < 0);
        shadowOf(Looper.getMainLooper()).idle();
        // 0.456 is cut to whole hundredths, 0.45, not rounded up.
        assertEquals(0.45f, brightness(), 1e-6f);
        // Zero is raised to the smallest step, 0.01, rather than being applied as zero.
        game.SetScreenLightAndroid(0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.01f, brightness(), 1e-6f);
    }

    @Test
    public void installAppViewsApkThroughFileProvider() {
        // The APK sits under the app's external files directory, which the FileProvider exposes
        // under the external_files path seen below.
        File apk = new File(game.getExternalFilesDir(null), "Download/game-3.1.0.apk");
        game.InstallApp(apk.getPath());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.obvanix.qrcode.test.fileProvider/external_files/Download/game-3.1.0.apk",
                intent.getData().toString());
        // The installer can only open the content URI if this read grant is set.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // After recreation GetActivity returns the new instance, and installing from it yields the
        // same content URI.
        PhoneUtilActivity live = controller.recreate().get();
        assertNotSame(game, live);
        assertSame(live, PhoneUtilActivity.GetActivity());
        live.InstallApp(apk.getPath());
        assertEquals(intent.getData(), shadowOf(live).getNextStartedActivity().getData());
    }

    @Test
    public void checkEmulatorFlagsRobolectricOnlyForMissingLightSensor() {
        // Robolectric's sensor manager starts without a light sensor, which alone makes the check
        // report an emulator.
        assertTrue(PhoneUtilActivity.CheckEmulator());
        addLightSensor();
        assertFalse(PhoneUtilActivity.CheckEmulator());
    }

    @Test
    public void checkEmulatorFlagsBuildValuesAndBluetooth() {
        addLightSensor();
        // With the light sensor present, a generic fingerprint is enough to flag an emulator.
        // ShadowBuild.reset then removes it so the next checks stand alone.
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15/release-keys");
        assertTrue(PhoneUtilActivity.CheckEmulator());
        ShadowBuild.reset();
        // An unsupported Bluetooth adapter is flagged, and so is a supported one with an empty
        // name.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(PhoneUtilActivity.CheckEmulator());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        BluetoothAdapter.getDefaultAdapter().setName("");
        assertTrue(PhoneUtilActivity.CheckEmulator());
    }

    @Test
    public void cpuInfoCheckIsFalseWhenCpuInfoCannotBeRead() {
        // /proc/cpuinfo cannot be read here, so the text is empty and the check based on it
        // answers false.
        assertEquals("", PhoneUtilActivity.ReadCpuInfo());
        assertFalse(PhoneUtilActivity.CheckIsNotRealPhone());
    }

    /**
     * Makes a connected NetworkInfo with the given type and subtype the active network.
     */
    private void setNetwork(int type, int subtype) {
        connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf(game.getSystemService(ConnectivityManager.class));
    }

    private SharedPreferences prefs() {
        return game.getSharedPreferences("sp_mj_env", Context.MODE_PRIVATE);
    }

    private String awaitDid() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, for the background writer. It returns null if
        // "did" never appears.
        for (int i = 0; i < 500 && !prefs().contains("did"); i++) Thread.sleep(10);
        return prefs().getString("did", null);
    }

    private ShadowVibrator vibrator() {
        return shadowOf(game.getSystemService(Vibrator.class));
    }

    private float lastAmplitude() throws Exception {
        // The shadow keeps its vibration segments in a private static list, read by reflection.
        // The last segment is the most recent vibration, and its amplitude is a float from 0 to 1.
        List<?> segments = (List<?>) field(ShadowVibrator.class, "vibrationEffectSegments").get(null);
        return ((StepSegment) segments.get(segments.size() - 1)).getAmplitude();
    }

    private float brightness() {
        return game.getWindow().getAttributes().screenBrightness;
    }

    private void addLightSensor() {
        shadowOf(game.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
    }

    /**
     * Makes a private field readable and writable by reflection.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void resetStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                f.setAccessible(true);
                // Booleans become false, ints become 0, and every other type becomes null.
                f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
            }
        }
    }
}
