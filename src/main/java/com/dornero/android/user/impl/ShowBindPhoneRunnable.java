package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.BindPhoneDialog;

/**
 * Opens the phone binding page of the account settings over the activity.
 */
final class ShowBindPhoneRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;

	ShowBindPhoneRunnable(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		new BindPhoneDialog(activity, plugin).show();
	}
}
