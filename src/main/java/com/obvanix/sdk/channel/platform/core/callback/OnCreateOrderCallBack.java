package com.obvanix.sdk.channel.platform.core.callback;

/**
 * The order server's answer: an order id and sign, or the encrypted error reply; then onFinish.
 */
public interface OnCreateOrderCallBack {
    void onSuccess(String orderid, String sign);

    void onFailed(String errormessage, String timestamp);

    void onFinish();
}
