/*
 * Posted by GiftCardOrderCallback to the UI thread. It reaches the activity through
 * callback.payTask.gameAccess and shows a short toast before sending the failure callback, so this
 * path reports failure exactly once.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.widget.Toast;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

/**
 * 提示没有找到礼品码支付实现，并回调支付失败
 */
class ShowMissingImplToast implements Runnable {
    final GiftCardOrderCallback callback;

    ShowMissingImplToast(GiftCardOrderCallback callback) {
        this.callback = callback;
    }

    public void run() {
        Toast.makeText(this.callback.payTask.gameAccess.getActivity(), "没有找到渠道礼品码支付对应实现", Toast.LENGTH_SHORT).show();
        PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
    }
}
