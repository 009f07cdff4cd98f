package com.obvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A third-party login plug-in, driven by the SDK that loads it: init with a bundle holding a
 * PDLoginPluginConfig under "pdloginpluginconfig", the activity's lifecycle, then doLogin.
 */
public interface LoginPluginInterface {
	void init(Context context, boolean isDebug, Bundle bundle);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onRestart(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void initThirdOnFragment(DialogFragment fragment);

	void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data);

	void doLogin(DialogFragment fragment, Bundle data, ThirdLoginCallback thirdLoginCallback);

	void doLogout(Activity activity);
}
