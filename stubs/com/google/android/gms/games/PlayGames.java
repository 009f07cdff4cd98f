package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Google Play Games' entry point (sign-in service, not rebuilt here).
 */
public class PlayGames {
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
