/*
 * Click handler that empties the login dialog's username field and leaves the password field as it
 * is.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class ClearUsernameListener implements View.OnClickListener {

	final LoginDialog dialog;
	
	ClearUsernameListener(LoginDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.usernameInput.setText("");
	}
}
