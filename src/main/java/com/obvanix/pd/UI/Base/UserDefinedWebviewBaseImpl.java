package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 * One of the SDK's own pages by type ("agreement", "privacy"). An empty url is taken from the
 * SDK's common properties, under "<type>_url".
 */
public class UserDefinedWebviewBaseImpl extends ZlBaseWebViewImpl {

	public UserDefinedWebviewBaseImpl(Activity activity, String type, String url) {
		super(activity, TextUtils.isEmpty(url) ? PropertiesUtil.getCommPro(activity, type + "_url") : url);
	}
}
