package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.SetPasswordDialog;

/**
 * Opens the password page of the account settings over the activity.
 */
final class ShowModifyPwdRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;

	ShowModifyPwdRunnable(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		new SetPasswordDialog(activity, plugin).show();
	}
}
