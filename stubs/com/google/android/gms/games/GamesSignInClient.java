package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play Games' sign-in client (sign-in service, not rebuilt here). No player is
 * signed in on this host, so a server-side access request fails on the main looper, unless a
 * test's own call has set an auth code with setTestAnswer, or asked for the request to stay
 * pending (lastRequest is then the task to complete).
 */
public class GamesSignInClient {
    private static String testAuthCode;
    private static boolean testPending;
    public static Task<String> lastRequest;

    public static void setTestAnswer(String authCode, boolean pending) {
        testAuthCode = authCode;
        testPending = pending;
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        final Task<String> task = new Task<>();
        lastRequest = task;
        if (!testPending) {
            final String authCode = testAuthCode;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (authCode != null) {
                        task.setResult(authCode);
                    } else {
                        task.setException(new IllegalStateException("no signed-in player for " + serverClientId));
                    }
                }
            });
        }
        return task;
    }
}
