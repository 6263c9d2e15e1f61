/*
 * Mirrors focus onto a separate layout by toggling its selected state. On gaining focus it also
 * moves the cursor to the end of the dialog's username text, whichever view reported the change.
 */
package com.dornero.android.user.ui;

import android.view.View;
import android.widget.LinearLayout;

final class FocusHighlightListener implements View.OnFocusChangeListener {
	
	final LoginDialog dialog;

	private final LinearLayout layout;

	FocusHighlightListener(LoginDialog d, LinearLayout layout) {
		dialog = d;
		this.layout = layout;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			layout.setSelected(true);
			dialog.usernameInput.setSelection(dialog.usernameInput.getText().length());
			return;
		}
		layout.setSelected(false);
	}
}
