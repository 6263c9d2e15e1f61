/*
 * Reports a CANCEL PlayerInfo with no data to the plugin's loginHandler when the dialog it is
 * attached to is cancelled, so the caller still receives a result.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

/**
 * 响应对话框被取消的事件， 通知插件调用者.
 * 
 */
final class RenRenCancelListener implements DialogInterface.OnCancelListener {
	final RenRenUserPlugin plugin;

	RenRenCancelListener(RenRenUserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.CANCEL);
		plugin.loginHandler.onHandlePluginResult(playerInfo);
	}
}
