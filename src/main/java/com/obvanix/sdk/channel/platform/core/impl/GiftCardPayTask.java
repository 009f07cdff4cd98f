/*
 * Carries the gift id, activity and goods item for one gift-card payment, which
 * GiftCardOrderCallback reads. Running it sets GameAccessImpl.canOOAPPay back to true so a
 * gift-card payment is allowed again.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

class GiftCardPayTask implements Runnable {
    final GameAccessImpl gameAccess;
    String giftId;
    Activity activity;
    GoodsItem goodsItem;

    GiftCardPayTask(GameAccessImpl gameAccess) {
        this.gameAccess = gameAccess;
    }

    /**
     * 恢复礼品码可支付状态
     */
    public void run() {
        PlatformLog.d("payGiftCard() ->set canpay true ");
        GameAccessImpl.canOOAPPay = true;
    }

}
