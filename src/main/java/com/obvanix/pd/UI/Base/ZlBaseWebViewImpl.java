/*
 * Holds only the page url that PDUCPaymentActivity.CreateWebView puts into the launching Intent.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;

/**
 * A page that PDUCPaymentActivity shows.
 */
public class ZlBaseWebViewImpl {
	private final String mUrl;

	public ZlBaseWebViewImpl(Activity activity, String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
