/*
 * Carries a login plug-in's app id, secret and key. All three are final and set only by the
 * constructor, so a config can't change after it is handed over. Implementing Serializable is what
 * lets it travel inside a Bundle.
 */
package com.obvanix.utils.config;

import java.io.Serializable;

/**
 * A login plug-in's settings, handed to it in a Bundle.
 */
public class PDLoginPluginConfig implements Serializable {
	private final String PDLoginPluginAppId;
	private final String PDLoginPluginAppSecret;
	private final String PDLoginPluginAppKey;

	public PDLoginPluginConfig(String appId, String appSecret, String appKey) {
		PDLoginPluginAppId = appId;
		PDLoginPluginAppSecret = appSecret;
		PDLoginPluginAppKey = appKey;
	}

	public String getPDLoginPluginAppId() {
		return PDLoginPluginAppId;
	}

	public String getPDLoginPluginAppSecret() {
		return PDLoginPluginAppSecret;
	}

	public String getPDLoginPluginAppKey() {
		return PDLoginPluginAppKey;
	}
}
