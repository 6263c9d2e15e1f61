package com.dornero.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

/**
 * The user will not install the payment app the method needs: the payment ends as not supported.
 */
final class InstallPluginNegativeListener implements DialogInterface.OnClickListener {
	final SkynetPayActivity activity;

	InstallPluginNegativeListener(SkynetPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.closeInstallPluginDialog();
		if (!activity.finished) {
			activity.notifyTransaction(new PlayerInfo(PlayerInfo.Status.ERROR, "not_supported"));
		}
	}
}
