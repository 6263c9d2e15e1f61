package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a message of the auto-login strip as a toast.
 */
final class MessageRunnable implements Runnable {

	final AutoLoginDialog owner;
	private final String message;

	MessageRunnable(AutoLoginDialog owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
