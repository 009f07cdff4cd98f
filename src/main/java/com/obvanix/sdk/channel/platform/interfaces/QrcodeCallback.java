package com.obvanix.sdk.channel.platform.interfaces;

/**
 * Result of a QR-code scan: the text with code 0, or a cancel with code 1.
 */
public interface QrcodeCallback {
    void onSuccess(String result, int code);

    void onCancel(String msg, int code);
}
