/*
 * Stores the result code of each SMS send broadcast it receives in the plugin's resultCode, where
 * unregisterSmsReceiver later reads it.
 */
package com.dornero.android.payment.hfb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HfbSmsResultReceiver extends BroadcastReceiver {
	final HfbSmsPlugin plugin;

	HfbSmsResultReceiver(HfbSmsPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		this.plugin.resultCode = getResultCode();
	}
}
