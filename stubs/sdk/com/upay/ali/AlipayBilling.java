// Stand-in for the UPay Alipay billing SDK: no payment is ever made; every deduction fails.
package com.upay.ali;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class AlipayBilling {

	/**
	 * Answers unpaid at once: onFail with code "102" (the payment service could not be
	 * started) and the asked-for amount.
	 */
	public static void alipayDeduct(Activity activity, HashMap<String, String> params,
			AlipayListener.alipayCallback callback) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("code", "102");
		result.put("amount", params.get("amount"));
		callback.onFail(new JSONObject(result));
	}
}
