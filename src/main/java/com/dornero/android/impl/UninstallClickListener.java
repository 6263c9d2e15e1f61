/*
 * Confirm handler of the uninstall dialog. It starts the system DELETE action for this app's own
 * package, as a "package:" URI, from the current activity, and then kills its own process at once.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.s1.lib.internal.UserSession;

final class UninstallClickListener implements
		DialogInterface.OnClickListener {
	private final SkynetPlugin plugin;

	UninstallClickListener(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri local = Uri.parse("package:"
				+ this.plugin.getApplicationContext().getPackageName());
		Intent intent = new Intent("android.intent.action.DELETE");
		intent.setData(local);
		Activity activity = UserSession.getInstance().getCurrentActivity();
		activity.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
