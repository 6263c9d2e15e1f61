/*
 * Sets the plugin's static initialized flag when the SDK reports that init has finished, whatever
 * the status code, and logs the code with its reason. Billing results are ignored.
 */
package com.dornero.android.payment.mm;

import com.s1.lib.util.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

final class MmInitListener implements OnSMSPurchaseListener {
	final SmsMmPlugin plugin;

	MmInitListener(SmsMmPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onInitFinish(int code) {
		SmsMmPlugin.initialized = true;
		LogUtil.debug("SmsMmPlugin", "Init finish, status code = " + code);
		String result = "\u521d\u59cb\u5316\u7ed3\u679c\uff1a" + SMSPurchase.getReason(code);
		LogUtil.debug("SmsMmPlugin", result);
	}

	@Override
	public final void onBillingFinish(int arg0, HashMap arg1) {
	}
}
