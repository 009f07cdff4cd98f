/*
 * Tests how LoginAccessImpl's Play Games login turns the GamesSignInClient stub's answer into one
 * callback result, driving the main looper by hand with Robolectric. setUp resets the stub's
 * static answer before init, so no test inherits another's answer. Each test then calls doLogin,
 * lets fake time pass and compares the recorded strings. The timeout cases expect no result for
 * seven seconds, then exactly one failure, even when a late auth code arrives, and expect
 * onDestroy to cancel that wait.
 */
package com.obvanix.sdk.plugin.pgs.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.games.GamesSignInClient;
import com.obvanix.utils.RecordingLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesLoginTest {
    private Activity activity;
    private LoginAccessImpl plugin;
    private final RecordingLoginCallback callback = new RecordingLoginCallback();

    @Before
    public void setUp() {
        // GamesSignInClient keeps its answer in static fields, so each test starts with no auth
        // code and no pending request, which makes a request fail on the next looper pass.
        GamesSignInClient.setTestAnswer(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // Of the three values, only the third, the server client id, is checked later: the failure
        // test looks for it at the end of a PDLog message.
        bundle.putSerializable("pdloginpluginconfig", new PDLoginPluginConfig("", "", "server-client-id"));
        plugin = new LoginAccessImpl();
        plugin.init(activity, false, bundle);
    }

    private void waitSeconds(int seconds) {
        // Advances the main looper's fake clock and runs everything due by then, so posted stub
        // answers and delayed timeouts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void authCodeIsTheToken() {
        GamesSignInClient.setTestAnswer("auth-code", false);
        plugin.doLogin(null, new Bundle(), callback);
        waitSeconds(10);
        // The auth code becomes the token with code 0, while openId and openName stay null.
        assertEquals(Collections.singletonList("success 0 auth-code|null|null"), callback.results);
    }

    @Test
    public void failedRequestForTheAppKeyFails() {
        plugin.doLogin(null, new Bundle(), callback);
        waitSeconds(10);
        // With no test answer set, the stub fails the request and the login reports code 1.
        assertEquals(Collections.singletonList("failed 1"), callback.results);
        assertTrue(ShadowLog.getLogsForTag("PDLog").stream().anyMatch(i -> i.msg.endsWith("server-client-id")));
    }

    @Test
    public void noAnswerWithinEightSecondsFailsOnceAndDropsTheLateAnswer() {
        // With pending set, the stub's task never completes until lastRequest is completed by
        // hand.
        GamesSignInClient.setTestAnswer(null, true);
        plugin.doLogin(null, new Bundle(), callback);
        waitSeconds(7);
        assertTrue(callback.results.isEmpty());
        waitSeconds(1);
        // Completing the task after the wait has run out must not add a success to the results.
        GamesSignInClient.lastRequest.setResult("late-code");
        waitSeconds(10);
        assertEquals(Collections.singletonList("failed 1"), callback.results);
    }

    @Test
    public void onDestroyDropsThePendingTimeout() {
        GamesSignInClient.setTestAnswer(null, true);
        plugin.doLogin(null, new Bundle(), callback);
        // Called before any looper time passes, so the timeout that doLogin scheduled should never
        // report.
        plugin.onDestroy(activity);
        waitSeconds(10);
        assertTrue(callback.results.isEmpty());
    }
}
