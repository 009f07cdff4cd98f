package com.obvanix.utils.config;

/**
 * What a third-party login hands back: token, open id and display name.
 */
public class PDThirdUserInfo {
	private String token;
	private String openId;
	private String openName;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenName() {
		return openName;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}
}
