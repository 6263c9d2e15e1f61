/*
 * Positive-button handler of the init-config dialog: it opens the config's download URL in a
 * viewing activity, then chains straight into the uninstall dialog.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.s1.lib.config.InitConfig;

final class DownloadClickListener implements
		DialogInterface.OnClickListener {

	private final InitConfig config;
	private final SkynetPlugin plugin;

	DownloadClickListener(InitConfig config, SkynetPlugin plugin) {
		this.config = config;
		this.plugin = plugin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The URL must be non-null and start with "http" in any letter case; anything else
			// makes the click do nothing.
			if (config.down_url != null
					&& config.down_url.toLowerCase().startsWith("http")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(config.down_url));
				// NEW_TASK is needed because the activity is started from the application context
				// rather than an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				plugin.getApplicationContext().startActivity(intent);
				ServerConfigLoader.showUninstallDialog();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
