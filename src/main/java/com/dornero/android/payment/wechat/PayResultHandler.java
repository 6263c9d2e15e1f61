/*
 * Receives the outcome of a sent pay request and forwards it to WechatPayPlugin's handler as a
 * bare OK, CANCEL or ERROR PlayerInfo. Any other status becomes ERROR, and any message in the
 * incoming PlayerInfo is dropped.
 */
package com.dornero.android.payment.wechat;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PlayerInfo.Status;
import com.s1.lib.plugin.ResultCallback;

final class PayResultHandler implements ResultCallback {

	final WechatPayPlugin plugin;

	PayResultHandler(WechatPayPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
		if (playerInfo.getStatus() == Status.OK) {
			PlayerInfo result = new PlayerInfo(Status.OK);
			if (plugin.handler != null) {
				plugin.handler.onHandlePluginResult(result);
			}
		} else if (playerInfo.getStatus() == Status.CANCEL) {
			PlayerInfo result = new PlayerInfo(Status.CANCEL);
			if (plugin.handler != null) {
				plugin.handler.onHandlePluginResult(result);
			} 
		} else {
			PlayerInfo result = new PlayerInfo(Status.ERROR);
			if (plugin.handler != null) {
				plugin.handler.onHandlePluginResult(result);
			}
		}
    }

}
