/*
 * Starts a redemption payment. It fetches the plugin registered as "pay_redeem" from PluginHost,
 * passes the activity under the key "context", and gives callback to that plugin's pay so results
 * go straight to the caller.
 */
package com.dornero.android.payment.frame;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.PaymentInterface;

import java.util.HashMap;

final class RedeemPaymentTask implements Runnable {

	final PaymentPlugin plugin;
	private final Activity activity;
	private final ResultCallback callback;

	RedeemPaymentTask(PaymentPlugin plugin, Activity activity,
			ResultCallback callback) {
		this.plugin = plugin;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The lookup result is cast without a check, so the plugin under "pay_redeem" must exist
		// and implement PaymentInterface.
		PaymentInterface redeemPayment = (PaymentInterface) PluginHost
				.getInstance((Context) null).getPlugin("pay_redeem");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("context", activity);
		redeemPayment.pay(params, callback);
	}
}
