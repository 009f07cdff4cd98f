package com.obvanix.utils;

import com.obvanix.utils.config.PDThirdUserInfo;

/**
 * Result of a third-party login: code 0 with the user's info on success, code 1 on failure.
 */
public interface ThirdLoginCallback {
	void onSuccess(int code, PDThirdUserInfo userInfo);

	void onFailed(int code, PDThirdUserInfo userInfo);
}
