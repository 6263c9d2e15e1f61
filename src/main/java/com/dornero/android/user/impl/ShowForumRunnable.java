package com.dornero.android.user.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the players' forum (the app's config value forum_url) in the browser.
 */
final class ShowForumRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;

	ShowForumRunnable(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = plugin.getConfig("forum_url");
		if (activity != null && !TextUtils.isEmpty(url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
