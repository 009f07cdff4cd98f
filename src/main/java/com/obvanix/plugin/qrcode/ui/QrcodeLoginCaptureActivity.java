/*
 * Scan screen that hands decoded QR text to a callback set beforehand through CreateCapture.
 * CreateCapture stores the callback in a static field, then starts this activity; onCreate closes
 * at once if none is set. A decoded result logs an event and reports success with code 0, while
 * the back key or the back image reports cancel with code 1; each path then finishes.
 */
package com.obvanix.plugin.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.tools.QrcodeGetResources;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class QrcodeLoginCaptureActivity extends CaptureActivity {

    private ImageView imageView;
    /**
     * Static so the callback survives the Intent hop into the new activity; each CreateCapture
     * call replaces it.
     */
    private static QrcodeCallback mQrcodeCallback;
    private Activity mActivity;
    private boolean isSuccess = false;
    public static void CreateCapture(Context activity, QrcodeCallback callback) {
        mQrcodeCallback = callback;
        activity.startActivity(new Intent(activity, QrcodeLoginCaptureActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (mQrcodeCallback == null) {
            PlatformLog.e("set QrcodeCallback error ,exit!");
            finish();
            return;
        }
        imageView = findViewById(QrcodeGetResources.getId("pd_iv_payment_back"));
        imageView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Same cancel message and code 1 as the back key, so callers cannot tell the two
                // exits apart.
                mQrcodeCallback.onCancel("扫码取消",1);
                mActivity.finish();
            }
        });
    }


    @Override
    public boolean onResultCallback(String result) {
        // 监听回调
        PlatformLog.i("扫码结果为："+result);

        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "12", "");
        mQrcodeCallback.onSuccess(result,0);
        isSuccess = true;
        finish();

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mQrcodeCallback.onCancel("扫码取消",1);
        finish();
    }
}
