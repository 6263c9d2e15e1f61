package com.dornero.android.user.impl;

import com.dornero.android.user.bean.Account;
import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;

/**
 * Fetches the account of the current token (GET account/get_account, signed with the token) on
 * HttpHelper's executor. On the main thread, a login (isLogin) first makes it the plugin's
 * account, then the listener hears the result.
 */
final class AccountInfoRunnable implements Runnable {

	final UserPlugin plugin;
	private final boolean isLogin;
	private final boolean refreshToken;
	private final UserPlugin.LoginListener listener;

	AccountInfoRunnable(UserPlugin plugin, boolean isLogin, boolean refreshToken, UserPlugin.LoginListener listener) {
		this.plugin = plugin;
		this.isLogin = isLogin;
		this.refreshToken = refreshToken;
		this.listener = listener;
	}

	@Override
	public void run() {
		Object result = HttpHelper.requestObject("GET", "account/get_account", null, 257, Account.class);
		if (result instanceof String) {
			try {
				result = new JsonMapper().fromJson((String) result, Account.class);
			} catch (RuntimeException e) {
				result = ResponseParser.PARSE_ERROR;
			}
		}
		final Object outcome = result;
		plugin.post(new Runnable() {
			@Override
			public void run() {
				if (outcome instanceof ServerError) {
					plugin.notifyLoginProcessStatus(false);
					if (listener != null) {
						listener.onLoginError((ServerError) outcome);
					}
					return;
				}
				Account account = (Account) outcome;
				if (isLogin) {
					plugin.onAccountRetrieveSucceeded(account);
				}
				if (listener != null) {
					listener.onLoginSuccess(account);
				}
			}
		});
	}
}
