package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.SafeQuestionDialog;

/**
 * Opens the security question page of the account settings over the activity.
 */
final class ShowKeepSafeRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;

	ShowKeepSafeRunnable(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		new SafeQuestionDialog(activity, plugin).show();
	}
}
