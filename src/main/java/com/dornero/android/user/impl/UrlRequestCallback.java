package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.SocialLoginInfo;

/**
 * Hands the address of the Weibo sign-in page on; an error is shown as a toast.
 */
final class UrlRequestCallback implements ResultCallback {
	final SinaUserPlugin plugin;
	private final SinaUserPlugin.TokenCallback<String> callback;

	UrlRequestCallback(SinaUserPlugin plugin, SinaUserPlugin.TokenCallback<String> callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object result) {
		plugin.plugin.closeLoadingBar();
		callback.onTokenResult(true, null, ((SocialLoginInfo) result).redirect);
	}

	@Override
	public void onFailure(ServerError error) {
		plugin.plugin.closeLoadingBar();
		plugin.plugin.makeToast(error.toString());
		callback.onTokenResult(false, error.toString(), null);
	}
}
