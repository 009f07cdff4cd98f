/*
 * Robolectric tests for gift-card payment in GameAccessImpl. An order is requested from
 * OrderServer, whose answer is set per test, and on success payGiftCard is called on the class
 * named by GAMEACCESSIMPPKGNAME. Channel is that class here and records order ids in the static
 * list. canOOAPPay blocks a second payment while one is open, and mTempOOAPOrderid takes part in
 * refusing a repeated order. Failures reach the listener as Result.FAILED, and a failed order with
 * code "0" also shows a dialog. Those fields are static, so setUp resets them before each test.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.net.OrderServer;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftCardPayTest {
    /**
     * Static because the test never holds the Channel instance the payment code uses, and it is
     * cleared in setUp.
     */
    static final List<String> paid = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    private Activity activity;

    /**
     * Gives the payment code a payGiftCard(Activity, String, GoodsItem) method to find by class
     * name.
     */
    public static class Channel {
        public void payGiftCard(Activity a, String orderId, GoodsItem g) { paid.add(orderId); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourcesUtil.initResourcesUtil(activity.getApplication());
        PDAppInfoUtils.getInstance().setPDAppKey("giftcard-key");
        PlatformCallbackHandle.setPayGiftCardListener((result, msg) -> results.add(result));
        // The three arguments are the order id, the signature and an error body. All null clears
        // any answer left from an earlier test.
        OrderServer.setTestAnswer(null, null, null);
        GameAccessImpl.canOOAPPay = true;
        GameAccessImpl.mTempOOAPOrderid = null;
        GameAccessImpl.GAMEACCESSIMPPKGNAME = Channel.class.getName();
        paid.clear();
    }

    /**
     * Uses a fixed card code and an empty goods item. Only the order answer changes between calls.
     */
    private void pay() {
        new GameAccessImpl(activity).payGiftCard(activity, "gift-1", new GoodsItem());
    }

    /**
     * The channel call, failure dialogs and results are posted to the main looper, so they happen
     * only when it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderIsPaidThroughTheChannel() {
        OrderServer.setTestAnswer("o1", "sign", null);
        pay();
        idle();
        assertEquals(Collections.singletonList("o1"), paid);
        assertTrue(results.isEmpty());
        // After a successful payment the flag is open again for the next one.
        assertTrue(GameAccessImpl.canOOAPPay);
    }

    @Test
    public void openPaymentAndRepeatedOrderAreRefused() {
        OrderServer.setTestAnswer("o1", "sign", null);
        pay();
        // The flag is closed as soon as pay returns, before any posted work runs.
        assertFalse(GameAccessImpl.canOOAPPay);
        pay();
        idle();
        assertEquals(Collections.singletonList("o1"), paid);
        // Across the second and third attempts the channel is never called again and exactly one
        // FAILED is reported.
        pay();
        idle();
        assertEquals(Collections.singletonList("o1"), paid);
        assertEquals(Collections.singletonList(Result.FAILED), results);
    }

    @Test
    public void channelWithoutGiftCardPayShowsToastAndFails() {
        // java.lang.Object has no payGiftCard method, so the channel lookup fails and a toast
        // appears.
        GameAccessImpl.GAMEACCESSIMPPKGNAME = "java.lang.Object";
        OrderServer.setTestAnswer("o1", "sign", null);
        pay();
        idle();
        assertEquals("没有找到渠道礼品码支付对应实现", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(Result.FAILED), results);
    }

    @Test
    public void failedOrderShowsDialogOnlyForCodeZero() {
        // An error with code "0" and a msg shows that msg in a dialog that has only a visible
        // positive button.
        OrderServer.setTestAnswer(null, null, "{\"code\":\"0\",\"msg\":\"card used\"}");
        pay();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("card used", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // With code "0" but no msg, the dialog shows the default pay-error string.
        OrderServer.setTestAnswer(null, null, "{\"code\":\"0\"}");
        pay();
        idle();
        assertEquals(activity.getString(com.obvanix.qrcode.test.R.string.pd_sdk_platform_toast_pay_error_str),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The reset makes the null check below prove that code "1" shows no dialog, not merely
        // that no dialog has appeared since the last one.
        ShadowAlertDialog.reset();
        // Whatever the error code, all three failed orders report FAILED.
        OrderServer.setTestAnswer(null, null, "{\"code\":\"1\",\"msg\":\"later\"}");
        pay();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(Result.FAILED, Result.FAILED, Result.FAILED), results);
    }
}
