/*
 * Cancels the owning UsernameDialog on click; rebuildForm sets it as the title bar's left action.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class UsernameCancelListener implements View.OnClickListener {
	UsernameCancelListener(UsernameDialog owner) {
		this.owner = owner;
	}

	final UsernameDialog owner;

	@Override
	public final void onClick(View v) {
		owner.cancel();
	}
}
