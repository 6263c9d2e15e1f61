package com.dornero.android.impl;

import android.content.DialogInterface;
import android.os.Process;

/**
 * The exit button of the init-config dialog: ends the app.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Process.killProcess(Process.myPid());
	}
}
