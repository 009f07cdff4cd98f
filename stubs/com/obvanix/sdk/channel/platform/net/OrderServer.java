package com.obvanix.sdk.channel.platform.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the SDK's billing backend, the order server (a billing service, not rebuilt
 * here). It issues no orders: every gift-card order fails with a reply that it encrypts as the
 * server does (DES with the app key, Base64), unless a test's own call to setTestAnswer lets it
 * issue an order id and sign, or sets the failure reply. Answers come on the main looper.
 */
public class OrderServer {
    private static final String DEFAULT_REPLY = "{\"code\":\"1\",\"msg\":\"billing service unavailable\"}";

    private static String testOrderId;
    private static String testSign;
    private static String testFailureReply;

    public static void setTestAnswer(String orderId, String sign, String failureReply) {
        testOrderId = orderId;
        testSign = sign;
        testFailureReply = failureReply;
    }

    public static void createGiftCardOrder(Context context, String giftId, GoodsItem goodsItem,
                                           final OnCreateOrderCallBack callback) {
        final String orderId = testOrderId;
        final String sign = testSign;
        final String reply = testFailureReply == null ? DEFAULT_REPLY : testFailureReply;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (orderId != null) {
                    callback.onSuccess(orderId, sign);
                } else {
                    callback.onFailed(encrypt(reply), String.valueOf(System.currentTimeMillis() / 1000));
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Without an app key the reply can't be encrypted and goes out as it is.
     */
    private static String encrypt(String reply) {
        try {
            byte[] key = PDAppInfoUtils.getInstance().getPDAppKey().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return Base64.encodeToString(cipher.doFinal(reply.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return reply;
        }
    }
}
