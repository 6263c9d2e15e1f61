/*
 * Records each SMS send broadcast's result code in the plugin's smsStatus. It reports one tracking
 * event for -1 (Activity.RESULT_OK) and another for any other code.
 */
package com.dornero.android.payment.mm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dsstate.track.DsStateAPI;

final class MmSmsSendReceiver extends BroadcastReceiver {
	final SmsMmPlugin plugin;

	MmSmsSendReceiver(SmsMmPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		this.plugin.smsStatus = getResultCode();
		if (-1 == this.plugin.smsStatus)
			DsStateAPI.onActionReportEvent(Integer.valueOf(160010));
		else
			DsStateAPI.onActionReportEvent(Integer.valueOf(160011));
	}
}
