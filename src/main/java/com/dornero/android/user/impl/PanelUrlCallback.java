package com.dornero.android.user.impl;

/**
 * The Weibo page has sent the player back to the server's callback address: that address is
 * asked for the login token.
 */
final class PanelUrlCallback implements SinaUserPlugin.ResultListener<String> {
	final SinaUserPlugin plugin;

	PanelUrlCallback(SinaUserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onResult(String url) {
		plugin.getIDSToken(url, plugin.loginCallback);
	}
}
