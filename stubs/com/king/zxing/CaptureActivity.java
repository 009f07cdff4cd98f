package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ZXingLite's camera scanner activity (a device: there is no camera here). It shows
 * the capture layout that the project ships; a scan result is handed in by calling
 * onResultCallback, which by default returns the text to the caller and closes.
 */
public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("qrcode_capture", "layout", getPackageName()));
    }

    public boolean onResultCallback(String result) {
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, result));
        finish();
        return true;
    }
}
