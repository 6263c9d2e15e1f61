/*
 * Forwards clicks to the dialog's forwardClickListener, which is read at click time so it may be
 * set or replaced later; while it is null, clicks do nothing.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	
	final LoginDialog dialog;

	ForwardClickListener(LoginDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.forwardClickListener != null)
			dialog.forwardClickListener.onClick(v);
	}
	
}
