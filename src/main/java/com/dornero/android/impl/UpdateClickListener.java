package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.dornero.android.impl.bean.UpdateInfo;

/**
 * The download button of the update dialog: opens the new version's url in the browser. A forced
 * update then ends the app, as the game may not go on without it.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {

	private final UpdateInfo update;
	private final SkynetPlugin plugin;

	UpdateClickListener(UpdateInfo update, SkynetPlugin plugin) {
		this.update = update;
		this.plugin = plugin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		plugin.getApplicationContext().startActivity(intent);
		if (update.is_force) {
			Process.killProcess(Process.myPid());
		}
	}
}
