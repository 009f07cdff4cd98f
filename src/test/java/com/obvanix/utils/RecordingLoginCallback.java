/*
 * Test double that turns each login result into one string in a public list, so a test checks
 * every result and their count with a single assertEquals.
 */
package com.obvanix.utils;

import com.obvanix.utils.config.PDThirdUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Records each login result as "success 0 token|openId|openName" or "failed 1". */
public class RecordingLoginCallback implements ThirdLoginCallback {
    public final List<String> results = new ArrayList<>();

    @Override
    public void onSuccess(int code, PDThirdUserInfo info) {
        results.add("success " + code + " " + info.getToken() + "|" + info.getOpenId() + "|" + info.getOpenName());
    }

    @Override
    public void onFailed(int code, PDThirdUserInfo info) {
        // Only the code is kept; a failure's user info is ignored.
        results.add("failed " + code);
    }
}
