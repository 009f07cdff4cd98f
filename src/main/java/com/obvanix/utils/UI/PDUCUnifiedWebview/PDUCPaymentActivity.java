/*
 * Opens a page's url full screen. CreateWebView starts this activity with the url as an Intent
 * extra, and onCreate loads that url into a WebView that fills the whole content view.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.obvanix.pd.UI.Base.ZlBaseWebViewImpl;

/**
 * Shows a web page of the SDK's (agreement, privacy, ...) in a WebView.
 */
public class PDUCPaymentActivity extends Activity {
	/**
	 * The one extra key, written by CreateWebView and read in onCreate.
	 */
	public static final String EXTRA_URL = "url";

	public static void CreateWebView(Activity activity, ZlBaseWebViewImpl page) {
		Intent intent = new Intent(activity, PDUCPaymentActivity.class);
		intent.putExtra(EXTRA_URL, page.getUrl());
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
