package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenManager;

/**
 * Login by name and password from the panel: the name and password are kept for the next start,
 * the token is stored and the account fetched; the panel hears 1 or -1 with the server's error.
 */
final class LedouLoginListener implements TokenManager.TokenCallback {

	final UserPlugin plugin;
	private final UserPlugin.LoginParams params;

	LedouLoginListener(UserPlugin plugin, UserPlugin.LoginParams params) {
		this.plugin = plugin;
		this.params = params;
	}

	@Override
	public void onTokenReceived(String tokenKey, String tokenSecret) {
		plugin.userHelper.saveLoginInfo(params.loginName, true, params.password);
		plugin.saveToken(tokenKey, tokenSecret);
		plugin.notifyLoginProcessStatus(true);
		plugin.getAccountInfo(new LoginAccountListener(plugin, params.listener), true, false);
	}

	@Override
	public void onTokenError(ServerError error) {
		if (params.listener != null) {
			params.listener.onResult(-1, error.toString());
		}
	}
}
