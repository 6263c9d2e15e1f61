package com.dornero.android.user.impl;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the Weibo page's loading progress in its progress line, hidden at 100.
 */
final class AuthChromeClient extends WebChromeClient {
	final SinaUserPlugin.AuthDialog owner;

	AuthChromeClient(SinaUserPlugin.AuthDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		owner.progressText.setText(owner.progressFormat == null ? progress + "%"
				: String.format(owner.progressFormat, progress + "%"));
		if (progress >= 100) {
			owner.progressText.setVisibility(View.GONE);
		}
	}
}
