package com.obvanix.pd.Callback;

/**
 * The player's consent: code "0" once it is given.
 */
public interface PDUserConfirmCallback {
	void onSuccess(String msg, String code);
}
