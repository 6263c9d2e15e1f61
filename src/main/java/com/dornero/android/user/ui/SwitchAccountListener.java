package com.dornero.android.user.ui;

import android.view.View;

/**
 * The switch button of the auto-login strip: the pending login is dropped and the login panel
 * opens instead.
 */
final class SwitchAccountListener implements View.OnClickListener {

	final AutoLoginDialog owner;

	SwitchAccountListener(AutoLoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.userPlugin.removeCallbacks(owner.autoLoginRunnable);
		owner.userPlugin.removeCallbacks(owner.fallbackLoginRunnable);
		owner.dismiss();
		owner.userPlugin.showLoginView();
	}
}
