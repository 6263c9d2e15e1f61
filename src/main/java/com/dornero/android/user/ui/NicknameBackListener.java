package com.dornero.android.user.ui;

import android.view.View;

/**
 * The back button of the nickname page closes it.
 */
final class NicknameBackListener implements View.OnClickListener {

	final NicknameSetDialog dialog;

	NicknameBackListener(NicknameSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
