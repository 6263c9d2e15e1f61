package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenManager;

/**
 * The token of a login is kept, then the account is fetched for the given listener.
 */
final class AccountTokenListener implements TokenManager.TokenCallback {

	final UserPlugin plugin;
	private final UserPlugin.LoginListener listener;

	AccountTokenListener(UserPlugin plugin, UserPlugin.LoginListener listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public void onTokenReceived(String tokenKey, String tokenSecret) {
		plugin.saveToken(tokenKey, tokenSecret);
		plugin.getAccountInfo(listener, true, false);
	}

	@Override
	public void onTokenError(ServerError error) {
		listener.onLoginError(error);
	}
}
