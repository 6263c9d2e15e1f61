package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.dornero.android.user.bean.SocialLoginInfo;

/**
 * Asks the Weibo login address for the login token. A token saves the address for the next
 * automatic login; the outcome reaches callback on the main thread.
 */
final class TokenRequestTask implements Runnable {
	final SinaUserPlugin plugin;
	private final String url;
	private final SinaUserPlugin.LoginCallback callback;

	TokenRequestTask(SinaUserPlugin plugin, String url, SinaUserPlugin.LoginCallback callback) {
		this.plugin = plugin;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		Object result = new ResponseParser(HttpHelper.request("GET", url, null, 4352)).parse(SocialLoginInfo.class);
		final SocialLoginInfo info = result instanceof SocialLoginInfo ? (SocialLoginInfo) result : null;
		if (info != null) {
			plugin.writeAutoLoginInfo(url);
		}
		plugin.plugin.post(new Runnable() {
			@Override
			public void run() {
				plugin.plugin.closeLoadingBar();
				callback.onLoginResult(info != null, info == null ? null : info.token_key,
						info == null ? null : info.token_secret);
			}
		});
	}
}
