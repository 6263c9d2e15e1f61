package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.NicknameSetDialog;

/**
 * Opens the nickname page of the account settings over the activity.
 */
final class ShowNicknameRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;

	ShowNicknameRunnable(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		new NicknameSetDialog(activity, plugin).show();
	}
}
