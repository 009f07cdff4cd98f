/*
 * Robolectric tests for the login plugin built on the OAuth login library. init reads a
 * PDLoginPluginConfig from the "pdloginpluginconfig" bundle key. signInTestAccount sets the token,
 * token type and profile body the library will return, and all nulls mean no account. doLogin
 * works off the main thread and posts back, so the helper pumps the main looper while waiting. A
 * result reads "success 0 token|id|nickname" or "failed 1".
 */
package com.obvanix.sdk.plugin.naver.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.nhn.android.naverlogin.OAuthLogin;
import com.obvanix.utils.RecordingLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class NaverLoginTest {
    private Activity activity;
    private LoginAccessImpl plugin;

    @Before
    public void setUp() {
        // Clears any test account from an earlier test, so by default no account is signed in.
        OAuthLogin.signInTestAccount(null, null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The config holds a client id, a client secret and an empty third value.
        bundle.putSerializable("pdloginpluginconfig", new PDLoginPluginConfig("naver-id", "naver-secret", ""));
        plugin = new LoginAccessImpl();
        plugin.init(activity, false, bundle);
    }

    /**
     * Passes a null activity and an empty bundle. Only the recorded result is checked.
     */
    private String login() throws InterruptedException {
        RecordingLoginCallback callback = new RecordingLoginCallback();
        plugin.doLogin(null, new Bundle(), callback);
        // Up to 500 rounds: idling runs what was posted to the main thread, and the sleep gives
        // the background work time to post.
        for (int i = 0; i < 500 && callback.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one callback per login; a second result would fail here.
        assertEquals(1, callback.results.size());
        return callback.results.get(0);
    }

    @Test
    public void loginWithoutNaverAccountFails() throws Exception {
        assertEquals("failed 1", login());
        // With no account the login fails with code 1, and the library's no_account error code is
        // logged under PDLog.
        assertTrue(ShadowLog.getLogsForTag("PDLog").stream().anyMatch(i -> i.msg.contains("errorCode :[no_account]")));
    }

    @Test
    public void loginWithAccountGivesAccountIdAndNickname() throws Exception {
        OAuthLogin.signInTestAccount("tok en/1", "bearer", "{\"response\":{\"id\":\"ab12\",\"nickname\":\"Kim\"}}");
        // The token is form-encoded in the result, so "tok en/1" becomes "tok+en%2F1". The id and
        // nickname follow it from the profile.
        assertEquals("success 0 tok+en%2F1|ab12|Kim", login());

        plugin.doLogout(activity);
        // Logout clears the stored access token.
        assertNull(OAuthLogin.getInstance().getAccessToken(activity));
    }

    @Test
    public void profileWithoutNicknameOrNotJsonStillSucceeds() throws Exception {
        OAuthLogin.signInTestAccount("t", "bearer", "{\"response\":{\"id\":\"ab12\",\"nickname\":\"\"}}");
        // For id "ab12" an empty nickname becomes "Userab", and for id "a" with no nickname the
        // result is plain "User".
        assertEquals("success 0 t|ab12|Userab", login());
        OAuthLogin.signInTestAccount("t", "bearer", "{\"response\":{\"id\":\"a\"}}");
        assertEquals("success 0 t|a|User", login());
        // A body that is not JSON still succeeds, with null id and nickname.
        OAuthLogin.signInTestAccount("t", "bearer", "<html>busy</html>");
        assertEquals("success 0 t|null|null", login());
    }
}
