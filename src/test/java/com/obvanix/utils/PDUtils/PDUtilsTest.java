/*
 * Exercises SPUtils' stored user info, config, language and login info, and PDCountTime's
 * countdown on a TextView. setUp initialises SPUtils, ResourcesUtil and MBIServiceManager with the
 * Robolectric application before each test, and Robolectric gives each test a fresh application,
 * so the missing-key checks see nothing stored.
 */
package com.obvanix.utils.PDUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.obvanix.utils.PDUtils.SPUtils.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PDUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SPUtils.initSPUtils(app);
        ResourcesUtil.initResourcesUtil(app);
        MBIServiceManager.init(app);
    }

    @Test
    public void userInfoConfigAndLanguageRoundTripAndMissingKeysGiveEmpty() {
        // A key that was never written reads back as an empty string, not null.
        assertEquals("", getUserInfoSP(SP_TOKEN_NAME));
        assertEquals("", getConfigSP("isConfirmed"));
        assertEquals("", getSdkLangue());

        // Only the token, account and nickname are read back; the user id uid-1 is not checked.
        setUserInfoSP("tok", "uid-1", "acc", "nick");
        setConfigSP("isConfirmed", "1");
        setSdkLangue("ko");

        assertEquals("tok", getUserInfoSP(SP_TOKEN_NAME));
        assertEquals("acc", getUserInfoSP(SP_ACOOUNT_NAME));
        assertEquals("nick", getUserInfoSP(SP_NICKNAME));
        assertEquals("1", getConfigSP("isConfirmed"));
        assertEquals("ko", getSdkLangue());
    }

    @Test
    public void loginInfoSetUpdateOneKeyAndRemove() {
        // The six values go in this order: token, account, user id, type, account type and state,
        // as the reads below show.
        setLoginInfoSP("tok", "acc", "org", "type", "guest", "on");
        // updateLoginInfoSP rewrites one key and must leave the other five as they were set.
        updateLoginInfoSP(LOGIN_INFO_SP_TOKEN, "tok2");

        assertEquals("tok2", getLoginInfoSP(LOGIN_INFO_SP_TOKEN));
        assertEquals("acc", getLoginInfoSP(LOGIN_INFO_SP_ACCOUNT));
        assertEquals("org", getLoginInfoSP(LOGIN_INFO_SP_USERID));
        assertEquals("type", getLoginInfoSP(LOGIN_INFO_SP_TYPE));
        assertEquals("guest", getLoginInfoSP(LOGIN_INFO_SP_ACCOUNTTYPE));
        assertEquals("on", getLoginInfoSP(LOGIN_INFO_SP_STATE));

        // After the file is removed, reads fall back to the empty string like any missing key.
        removeLoginInfoSPFile();
        assertEquals("", getLoginInfoSP(LOGIN_INFO_SP_ACCOUNT));
    }

    @Test
    public void countdownShowsSecondsLeftThenRestores() {
        TextView view = new TextView(app);
        ColorDrawable normal = new ColorDrawable(Color.WHITE);
        ColorDrawable timing = new ColorDrawable(Color.GRAY);
        // 59,999 ms in 1000 ms steps; the first tick shows 59s, the whole seconds left.
        PDCountTime timer = new PDCountTime(59_999, 1000);
        timer.setPdView(view);
        timer.setNormalColor(Color.BLACK);
        timer.setTimingColor(Color.RED);
        timer.setPdViewBackground(normal, timing);
        timer.setEndText("resend");

        timer.start();
        // idle runs whatever start posted to the main looper without moving the fake clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59s", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertSame(timing, view.getBackground());
        // While counting, the view can't be tapped.
        assertFalse(view.isClickable());

        // Sixty seconds of fake time pass the 59,999 ms total, so the end state applies: end text,
        // normal color and background, and clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("resend", view.getText().toString());
        assertEquals(Color.BLACK, view.getCurrentTextColor());
        assertSame(normal, view.getBackground());
        assertTrue(view.isClickable());
    }
}
