/*
 * Keeps one static gift-card listener that the game sets and forwards each gift-card payment
 * result to it. A later setPayGiftCardListener replaces the earlier listener.
 */
package com.obvanix.sdk.channel.platform.core;

import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Hands results to the game, through the listener that the game sets.
 */
public class PlatformCallbackHandle {

    public interface PayGiftCardListener {
        void onPayGiftCard(Result result, String msg);
    }

    private static PayGiftCardListener payGiftCardListener;

    public static void setPayGiftCardListener(PayGiftCardListener listener) {
        payGiftCardListener = listener;
    }

    public static void callBackPayGiftCard(Result result, String msg) {
        // With no listener set, the result is only logged and then dropped, without throwing.
        if (payGiftCardListener == null) {
            PlatformLog.e("callBackPayGiftCard " + result + " " + msg + ": the game set no listener");
            return;
        }
        payGiftCardListener.onPayGiftCard(result, msg);
    }
}
