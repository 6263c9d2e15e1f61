package com.s1.lib.plugin.dynload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.util.LogUtil;
import com.s1.lib.plugin.dynload.keepalive.ServiceKeeper;

/**
 * Re-runs the keep-alive check on every broadcast it receives, passing no extra data.
 */
public class ConnectionChange extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		LogUtil.debug("S1Service", "ConnectionChange");
		ServiceKeeper.ensureRunning(context, null);
	}
}
