package com.dornero.android.user.impl;

import android.view.View;

/**
 * The back icon of the Weibo page's title bar closes the page.
 */
final class DialogBackClickListener implements View.OnClickListener {
	final SinaUserPlugin.AuthDialog owner;

	DialogBackClickListener(SinaUserPlugin.AuthDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
