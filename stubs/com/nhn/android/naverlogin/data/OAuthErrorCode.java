package com.nhn.android.naverlogin.data;

/**
 * Stand-in for Naver login's error codes (sign-in service, not rebuilt here).
 */
public enum OAuthErrorCode {
    NONE("none"),
    NO_ACCOUNT("no_account"),
    NOT_INITIALIZED("not_initialized");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
