/*
 * Robolectric tests for the QR login capture screen. CreateCapture starts the capture activity
 * from a host, and the test builds it from the started intent. A scan result goes to onSuccess
 * with code 0, logs an "event 12" line under MBILog and finishes. Both the back control and the
 * back key report onCancel with code 1 and finish. A null callback makes the activity finish
 * straight away.
 */
package com.obvanix.plugin.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvanix.qrcode.test.R;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrcodeLoginCaptureActivityTest {

    private final List<String> reports = new ArrayList<>();
    /**
     * Each callback call is recorded as "kind message code", so one string list checks both what
     * came back and in what order.
     */
    private final QrcodeCallback callback = new QrcodeCallback() {
        public void onSuccess(String result, int code) {
            reports.add("success " + result + " " + code);
        }

        public void onCancel(String msg, int code) {
            reports.add("cancel " + msg + " " + code);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initSPUtils(app);
        ResourcesUtil.initResourcesUtil(app);
        MBIServiceManager.init(app);
    }

    /**
     * Builds a fresh host for each capture, because the started intent is read from that host's
     * shadow.
     */
    private QrcodeLoginCaptureActivity capture(QrcodeCallback cb) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrcodeLoginCaptureActivity.CreateCapture(host, cb);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(QrcodeLoginCaptureActivity.class, started).setup().get();
    }

    @Test
    public void scanResultReachesCallbackLogsEventAndFinishes() {
        QrcodeLoginCaptureActivity activity = capture(callback);

        // onResultCallback returns true when it has handled the scanned text.
        assertTrue(activity.onResultCallback("login-token-42"));

        assertEquals(List.of("success login-token-42 0"), reports);
        assertTrue(ShadowLog.getLogsForTag("MBILog").stream().anyMatch(l -> l.msg.startsWith("event 12 ")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backControlAndBackKeyReportCancel() {
        QrcodeLoginCaptureActivity clicked = capture(callback);
        clicked.findViewById(R.id.pd_iv_payment_back).performClick();
        QrcodeLoginCaptureActivity pressed = capture(callback);
        pressed.onBackPressed();

        // Each path reports exactly one cancel, with the same message and code 1.
        assertEquals(List.of("cancel 扫码取消 1", "cancel 扫码取消 1"), reports);
        assertTrue(clicked.isFinishing());
        assertTrue(pressed.isFinishing());
    }

    @Test
    public void startedWithoutCallbackFinishesAtOnce() {
        assertTrue(capture(null).isFinishing());
    }
}
