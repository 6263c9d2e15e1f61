/*
 * Cancels the owning SafeQuestionDialog on click; the dialog uses it as the title bar's back
 * action.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
	DialogCloseClickListener(SafeQuestionDialog owner) {
		this.owner = owner;
	}

	final SafeQuestionDialog owner;

	@Override
	public final void onClick(View v) {
		owner.cancel();
	}

}
