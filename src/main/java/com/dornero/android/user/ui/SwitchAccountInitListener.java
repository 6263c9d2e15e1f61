package com.dornero.android.user.ui;

import android.view.View;

/**
 * The switch button while the strip waits for the guest login: that login is dropped and the
 * login panel opens instead.
 */
final class SwitchAccountInitListener implements View.OnClickListener {

	final AutoLoginDialog owner;

	SwitchAccountInitListener(AutoLoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.userPlugin.removeCallbacks(owner.initialCheckRunnable);
		owner.dismiss();
		owner.userPlugin.showLoginView();
	}
}
