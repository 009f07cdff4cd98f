package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.net.OrderServer;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * The game's access to the channel: gift-card payment through the channel's pay implementation,
 * the class named by GAMEACCESSIMPPKGNAME.
 */
public class GameAccessImpl {
    /** The last gift-card order id handed to the pay implementation. */
    static String mTempOOAPOrderid;
    /** False while a gift-card payment is open. */
    static boolean canOOAPPay = true;
    /** The channel's pay implementation; each channel build names its own class. */
    public static String GAMEACCESSIMPPKGNAME = "com.obvanix.sdk.channel.impl.ChannelAccessImpl";

    private final Activity mActivity;
    private final Object mPayImpl;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GameAccessImpl(Activity activity) {
        mActivity = activity;
        Object payImpl = null;
        try {
            payImpl = Class.forName(GAMEACCESSIMPPKGNAME).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            PlatformLog.e("no channel pay implementation " + GAMEACCESSIMPPKGNAME + ": " + e);
        }
        mPayImpl = payImpl;
    }

    /**
     * Asks the order server for a gift-card order; GiftCardOrderCallback pays it. Refused while
     * another gift-card payment is open; the posted GiftCardPayTask re-opens payment once the
     * order server has answered.
     */
    public void payGiftCard(Activity activity, String giftId, GoodsItem goodsItem) {
        if (!canOOAPPay) {
            PlatformLog.e("payGiftCard() ->a gift card payment is open, refused");
            return;
        }
        canOOAPPay = false;
        GiftCardPayTask payTask = new GiftCardPayTask(this);
        payTask.giftId = giftId;
        payTask.activity = activity;
        payTask.goodsItem = goodsItem;
        OrderServer.createGiftCardOrder(activity, giftId, goodsItem, new GiftCardOrderCallback(payTask));
        mHandler.post(payTask);
    }

    Object getPayImpl() {
        return mPayImpl;
    }

    Activity getActivity() {
        return mActivity;
    }

    void showPayError(Activity activity, String message) {
        mHandler.post(new ShowDialogTask(this, activity, message));
    }
}
