package com.dornero.android.user.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.util.NetworkUtil;

/**
 * While the background login has not got through, a network that comes back starts it again.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

	final UserPlugin plugin;

	NetworkChangeReceiver(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!plugin.authorized && NetworkUtil.isNetworkAvailable(context)) {
			plugin.resetLogin();
		}
	}
}
