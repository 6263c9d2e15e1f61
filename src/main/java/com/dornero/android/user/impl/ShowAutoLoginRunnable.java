package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.AutoLoginDialog;

/**
 * Shows the auto-login strip, which logs the saved account in (or a guest when there is none).
 */
final class ShowAutoLoginRunnable implements Runnable {

	final UserPlugin plugin;
	private final Activity activity;
	private final boolean needCutOver;

	ShowAutoLoginRunnable(UserPlugin plugin, Activity activity, boolean needCutOver) {
		this.plugin = plugin;
		this.activity = activity;
		this.needCutOver = needCutOver;
	}

	@Override
	public void run() {
		new AutoLoginDialog(activity, needCutOver).show();
	}
}
