package com.nhn.android.naverlogin;

/**
 * Stand-in for Naver login's result handler (sign-in service, not rebuilt here): run(true) after
 * a login that succeeded, run(false) after one that failed.
 */
public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
