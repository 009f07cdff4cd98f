/*
 * Robolectric tests for the user-consent dialog. With the flag off the callback gets code "0" at
 * once and no dialog is shown. With it on, a dialog holds two checkboxes, two links and a confirm
 * image. Confirming with both boxes ticked stores "isConfirmed" = "1" and reports "0", and later
 * checks skip the dialog. setUp initialises the preferences, resources and MBI helpers with the
 * application, since the dialog uses them.
 */
package com.obvanix.pd.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.obvanix.qrcode.test.R;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUserConfirmUtilTest {

    /**
     * Collects the callback codes in call order, so a test can tell one success from two.
     */
    private final List<String> codes = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.initSPUtils(app);
        ResourcesUtil.initResourcesUtil(app);
        MBIServiceManager.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the most recently shown dialog from anywhere in the process, or null if none was
     * ever shown. The result is therefore not always a dialog from this call.
     */
    private Dialog check(boolean flag) {
        AppUserConfirmUtil.getInstance().checkAppUserConfirm(activity, flag, (msg, code) -> codes.add(code));
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * Ticks the listed checkboxes, then clicks the confirm image.
     */
    private static void confirm(Dialog dialog, int... ticked) {
        for (int box : ticked) {
            ((CheckBox) dialog.findViewById(box)).setChecked(true);
        }
        dialog.findViewById(R.id.pd_sdk_user_comfirm_iv).performClick();
    }

    /**
     * Follows a link by taking the intent the activity started, building the payment web activity
     * from it and reading the URL loaded by the WebView that is the first child of the content
     * view.
     */
    private String pageOpenedBy(Dialog dialog, int link) {
        dialog.findViewById(link).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        PDUCPaymentActivity page = Robolectric.buildActivity(PDUCPaymentActivity.class, started).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void flagOffSucceedsAtOnce() {
        assertNull(check(false));
        assertEquals(List.of("0"), codes);
    }

    @Test
    public void consentWithBothBoxesTickedIsStoredAndSkippedLater() {
        Dialog dialog = check(true);
        // The window size must match the two dimension resources, in pixels.
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        Resources res = activity.getResources();
        assertTrue(dialog.isShowing());
        assertEquals(res.getDimensionPixelSize(R.dimen.pd_sdk_forbidden_dialog_w), size.width);
        assertEquals(res.getDimensionPixelSize(R.dimen.pd_sdk_forbidden_dialog_h), size.height);

        confirm(dialog, R.id.pd_sdk_user_checkBox_1, R.id.pd_sdk_user_checkBox_2);

        // Consent is stored in the config preferences as the string "1".
        assertEquals("1", SPUtils.getConfigSP("isConfirmed"));
        assertEquals(List.of("0"), codes);
        assertFalse(dialog.isShowing());
        // The stored consent means no new dialog appears, so the latest dialog is still the
        // dismissed one, and a second "0" is reported.
        assertSame(dialog, check(true));
        assertEquals(List.of("0", "0"), codes);
    }

    @Test
    public void confirmWithABoxUntickedOnlyShowsTips() {
        Dialog dialog = check(true);
        // With only one box ticked, only the tips toast appears. No code is reported and the
        // dialog stays open.
        confirm(dialog, R.id.pd_sdk_user_checkBox_1);

        assertEquals(text(R.string.pd_sdk_User_need_confirm__tips), ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        Dialog dialog = check(true);

        assertEquals("https://www.example.com/pdsdk/agreement.html", pageOpenedBy(dialog, R.id.pd_sdk_user_imageView_1));
        assertEquals("https://www.example.com/pdsdk/privacy.html", pageOpenedBy(dialog, R.id.pd_sdk_user_imageView_2));
    }

    @Test
    public void backKeyShowsExitPromptAndKeepsDialog() {
        Dialog dialog = check(true);

        // The back key is consumed, which makes dispatchKeyEvent return true, and an exit prompt
        // opens while the consent dialog stays showing.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();

        // The message and both button labels come from string resources, so the test compares them
        // with the same resources.
        assertEquals(text(R.string.pd_sdk_keyboard_back_tip_msg), shadowOf(prompt).getMessage().toString());
        assertEquals(text(R.string.pd_sdk_keyboard_back_btn_ok), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(text(R.string.pd_sdk_keyboard_back_btn_cancel), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(dialog.isShowing());
    }
}
