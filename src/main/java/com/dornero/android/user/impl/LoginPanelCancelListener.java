package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

/**
 * A login panel closed without a login: the game hears that the login was cancelled.
 */
final class LoginPanelCancelListener implements DialogInterface.OnCancelListener {

	final UserPlugin plugin;

	LoginPanelCancelListener(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		plugin.dialogs.remove(dialog);
		if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.CANCEL));
		}
	}
}
