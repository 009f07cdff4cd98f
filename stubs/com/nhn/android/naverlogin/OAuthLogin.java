package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

/**
 * Stand-in for Naver login (a sign-in service, not rebuilt here). No Naver account is on this
 * host, so a login fails with an error code and description, unless a test's own call has signed
 * an account in with signInTestAccount; the login then keeps that account's token, and requestApi
 * answers with its profile JSON. The result reaches the handler on the main looper.
 */
public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    private static String accountToken;
    private static String accountTokenType;
    private static String accountProfile;

    private String clientId;
    private String accessToken;
    private String tokenType;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    public static OAuthLogin getInstance() {
        return instance;
    }

    public static void signInTestAccount(String accessToken, String tokenType, String profileJson) {
        accountToken = accessToken;
        accountTokenType = tokenType;
        accountProfile = profileJson;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        final boolean success;
        if (clientId == null) {
            lastErrorCode = OAuthErrorCode.NOT_INITIALIZED;
            lastErrorDesc = "init was not called";
            success = false;
        } else if (accountToken == null) {
            lastErrorCode = OAuthErrorCode.NO_ACCOUNT;
            lastErrorDesc = "no Naver account on this device";
            success = false;
        } else {
            lastErrorCode = OAuthErrorCode.NONE;
            lastErrorDesc = "";
            accessToken = accountToken;
            tokenType = accountTokenType;
            success = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.run(success);
            }
        });
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getRefreshToken(Context context) {
        return accessToken == null ? null : "refresh-" + accessToken;
    }

    public long getExpiresAt(Context context) {
        return accessToken == null ? 0 : System.currentTimeMillis() / 1000 + 3600;
    }

    public String getTokenType(Context context) {
        return tokenType;
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    /**
     * Answers a profile request made with the signed-in token; any other token gets null.
     */
    public String requestApi(Context context, String token, String url) {
        if (token == null || !token.equals(accountToken)) {
            return null;
        }
        return accountProfile;
    }

    public void logout(Context context) {
        accessToken = null;
        tokenType = null;
    }
}
