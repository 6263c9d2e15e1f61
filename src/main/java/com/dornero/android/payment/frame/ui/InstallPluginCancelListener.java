package com.dornero.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

/**
 * The install dialog was cancelled (back key): the payment is cancelled.
 */
final class InstallPluginCancelListener implements DialogInterface.OnCancelListener {
	final SkynetPayActivity activity;

	InstallPluginCancelListener(SkynetPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (!activity.finished) {
			activity.notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
		}
	}
}
