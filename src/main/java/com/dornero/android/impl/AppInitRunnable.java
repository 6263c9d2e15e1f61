/*
 * Runs app initialisation for a plugin listener, which must implement OnAppInitListener in every
 * path because it is cast to it. A listener that is also a PaymentInterface is initialised only
 * when isEnabled() returns true. Otherwise only a warning naming its class is logged.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.util.Log;

import com.s1.lib.plugin.interfaces.OnAppInitListener;
import com.s1.lib.plugin.interfaces.PaymentInterface;
import com.s1.lib.plugin.interfaces.PluginBridge;

final class AppInitRunnable implements Runnable {
	final SkynetPlugin plugin;
	private final PluginBridge listener;
	private final Activity activity;

	AppInitRunnable(SkynetPlugin plugin, PluginBridge listener,
			Activity activity) {
		this.plugin = plugin;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!(this.listener instanceof PaymentInterface)) {
			((OnAppInitListener) this.listener).onAppInit(activity);
		} else {
			PaymentInterface paymentInterface = (PaymentInterface) this.listener;
			boolean enabled = paymentInterface.isEnabled();
			if (enabled) {
				((OnAppInitListener) this.listener).onAppInit(activity);
			} else {
				Log.w("SkynetPlugin", paymentInterface.getClass()
						.getSimpleName() + " is not enabled");
			}
		}
	}
}
