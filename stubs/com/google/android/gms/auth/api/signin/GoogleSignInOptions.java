package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's options (sign-in service, not rebuilt here).
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
