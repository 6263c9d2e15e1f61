package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

/**
 * A cancelled Weibo page reports Status.CANCEL to the caller.
 */
final class PanelCancelListener implements DialogInterface.OnCancelListener {
	final SinaUserPlugin plugin;

	PanelCancelListener(SinaUserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		plugin.loginHandler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.CANCEL));
	}
}
