/*
 * While the watched view has focus, the username container shows as selected and the dropdown
 * button is made unfocusable and unselected. Losing focus clears only the container's state and
 * leaves the button unfocusable.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class LoginDialogFocusListener implements View.OnFocusChangeListener {

	final LoginDialog dialog;
	
	LoginDialogFocusListener(LoginDialog d) {
		dialog = d;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.usernameContainer.setSelected(true);
			dialog.dropdownButton.setFocusable(false);
			dialog.dropdownButton.setSelected(false);
			return;
		}
		dialog.usernameContainer.setSelected(false);
	}
}
