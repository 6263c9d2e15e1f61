/*
 * Passes each click, with its view, to the dialog's dialogListener, and ignores clicks while that
 * listener is null.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class LoginDialogClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	LoginDialogClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.dialogListener != null) {
			dialog.dialogListener.onClick(v);
		}
	}
}
