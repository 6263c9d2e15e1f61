/*
 * Calls pay on the activity's active plugin with the activity's params, and routes the plugin's
 * result back through a PluginResultForwarder.
 */
package com.dornero.android.payment.frame.ui;

final class PayStartRunnable implements Runnable {
	final SkynetPayActivity activity;

	PayStartRunnable(SkynetPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.activePlugin.pay(this.activity.params,
				new PluginResultForwarder(this));
	}
}
