package com.obvanix.utils.PDUtils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package. initResourcesUtil must run first for the
 * lookups that take no Context.
 */
public class ResourcesUtil {
	private static Context mContext;

	public static void initResourcesUtil(Context context) {
		mContext = context;
	}

	public static int getId(String name) {
		return getIdentifier(name, "id", mContext);
	}

	public static int getString(String name) {
		return getIdentifier(name, "string", mContext);
	}

	public static int getDimen(String name) {
		return getIdentifier(name, "dimen", mContext);
	}

	public static int getLayout(String name, Context context) {
		return getIdentifier(name, "layout", context);
	}

	/**
	 * 0 when the package has no such resource.
	 */
	private static int getIdentifier(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
