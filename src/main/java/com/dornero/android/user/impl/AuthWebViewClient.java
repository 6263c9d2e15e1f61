package com.dornero.android.user.impl;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.config.ServerConfig;

/**
 * Watches the Weibo page: when it sends the player to the server's callback address, that
 * address goes to the dialog's resultCallback instead of being shown.
 */
final class AuthWebViewClient extends WebViewClient {
	final SinaUserPlugin.AuthDialog owner;

	AuthWebViewClient(SinaUserPlugin.AuthDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith(ServerConfig.serverUrl + "sina/social_login_callback")) {
			owner.resultCallback.onResult(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
