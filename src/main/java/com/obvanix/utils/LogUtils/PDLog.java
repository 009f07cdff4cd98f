/*
 * Writes debug and error lines to android.util.Log under the tag "PDLog".
 */
package com.obvanix.utils.LogUtils;

import android.util.Log;

public class PDLog {
	private static final String TAG = "PDLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
