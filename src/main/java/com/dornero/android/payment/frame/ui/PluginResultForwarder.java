/*
 * Passes a plugin's payment result on to the activity that started the payment, which it reaches
 * through the PayStartRunnable it holds.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class PluginResultForwarder implements ResultCallback {
	final PayStartRunnable starter;

	PluginResultForwarder(PayStartRunnable starter) {
		this.starter = starter;
	}

	@Override
	public final void onHandlePluginResult(PlayerInfo info) {
		this.starter.activity.notifyTransaction(info);
	}
}
