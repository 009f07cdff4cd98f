/*
 * Turns the result of creating a gift-card order for its GiftCardPayTask into either one payment
 * attempt or one failure callback. On success it logs the order and rejects an order id equal to
 * the last one kept in GameAccessImpl.mTempOOAPOrderid. Otherwise it calls payGiftCard on the pay
 * implementation by reflection, or posts ShowMissingImplToast to the UI thread when that method is
 * absent. On failure it decodes the error, may show its message, and always reports failure
 * through PlatformCallbackHandle.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import org.json.JSONObject;

class GiftCardOrderCallback implements OnCreateOrderCallBack {
    final GiftCardPayTask payTask;

    GiftCardOrderCallback(GiftCardPayTask payTask) {
        this.payTask = payTask;
    }

    public void onSuccess(String orderid, String sign) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "910", this.payTask.giftId + "||" + orderid + "||" + sign);
        // TextUtils.equals treats two nulls as equal, so a null id matches a null stored id and
        // takes the duplicate branch.
        if (!TextUtils.equals(orderid, GameAccessImpl.mTempOOAPOrderid)) {
            // The id is stored before the payment call, so a second success callback with the same
            // id goes to the duplicate branch instead of paying again.
            GameAccessImpl.mTempOOAPOrderid = orderid;
            // The probe and the call below use the same argument array and parameter types;
            // changing one without the other makes the probe check a different signature from the
            // one invoked.
            if (ClassUtils.findMethod(GameAccessImpl.GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{this.payTask.activity, orderid, this.payTask.goodsItem}, Activity.class, String.class, GoodsItem.class)) {
                ClassUtils.invokeMethodOnExistObject(this.payTask.gameAccess.getPayImpl(), GameAccessImpl.GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{this.payTask.activity, orderid, this.payTask.goodsItem}, Activity.class, String.class, GoodsItem.class);
                return;
            }
            PlatformLog.d("没有找到渠道礼品码支付对应实现");
            // The toast and its failure callback run on the game activity's UI thread rather than
            // on the thread that delivered this callback.
            this.payTask.gameAccess.getActivity().runOnUiThread(new ShowMissingImplToast(this));
            return;
        }
        PlatformLog.d("重复订单号,不再进行支付");
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "911", this.payTask.giftId + "||" + orderid + "||" + sign);
        PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
    }

    public void onFailed(String errormessage, String timestamp) {
        try {
            String payerrormessage = "";
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "912", this.payTask.giftId + "||" + timestamp);
            // The error text goes through DesUtil.getPdxvReceiveString before JSON parsing; if
            // either step throws, the catch below swallows it and the failure callback still runs.
            JSONObject errorjobj = new JSONObject(DesUtil.getPdxvReceiveString(errormessage));
            if (errorjobj.has("code")) {
                String errorCode = errorjobj.getString("code");
                if (!errorCode.isEmpty()) {
                    // Only code "0" shows a message: {"code":"0","msg":"x"} shows x, {"code":"0"}
                    // shows the pay-error string resource, and {"code":"5"} or a missing code
                    // shows nothing.
                    if (errorCode.equalsIgnoreCase("0")) {
                        if (errorjobj.has("msg")) {
                            payerrormessage = errorjobj.getString("msg");
                        } else {
                            payerrormessage = this.payTask.activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                        }
                        PlatformLog.e(" find pay msg :" + payerrormessage);
                        this.payTask.gameAccess.showPayError(this.payTask.activity, payerrormessage);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs on every failure path, whether or not a message was shown.
        PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
    }

    public void onFinish() {
    }
}
