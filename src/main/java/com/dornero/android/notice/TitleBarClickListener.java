package com.dornero.android.notice;

import android.view.View;

/**
 * The notice dialog's close button.
 */
final class TitleBarClickListener implements View.OnClickListener {

	final NoticeDialog2 dialog;

	TitleBarClickListener(NoticeDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
