/*
 * Listens for billing results from the SMS purchase SDK for one pay call and holds the activity,
 * handler, params and appId that the result needs. onBillingFinish posts an
 * MmBillingResultRunnable to the activity's UI thread, so the result is handled there.
 * onInitFinish only logs the status code and its reason.
 */
package com.dornero.android.payment.mm;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.util.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

final class MmBillingListener implements OnSMSPurchaseListener {

	private final Activity activity;
	private final ResultCallback handler;
	final SmsMmPlugin plugin;
	private final HashMap params;
	private final String appId;

	MmBillingListener(SmsMmPlugin plugin, Activity activity,
			ResultCallback handler, HashMap params, String appId) {
		this.plugin = plugin;
		this.activity = activity;
		this.handler = handler;
		this.params = params;
		this.appId = appId;
	}

	@Override
	public final void onInitFinish(int code) {
		LogUtil.debug("SmsMmPlugin", "Init finish, status code = " + code);
		String result = "\u521d\u59cb\u5316\u7ed3\u679c\uff1a" + SMSPurchase.getReason(code);
		LogUtil.debug("SmsMmPlugin", result);
	}

	@Override
	public final void onBillingFinish(int arg0, HashMap arg1) {
		this.activity.runOnUiThread(new MmBillingResultRunnable(this, arg0,
				arg1, this.handler, this.params, this.appId));
	}
}
