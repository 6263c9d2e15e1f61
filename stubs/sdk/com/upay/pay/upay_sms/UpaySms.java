// Stand-in for the UPay SMS billing SDK: no payment is ever made; every pay call fails.
package com.upay.pay.upay_sms;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class UpaySms {

	/**
	 * Answers unpaid at once: onFail with code "102" (the payment service could not be
	 * started) and the asked-for point as the amount.
	 */
	public void pay(Activity activity, HashMap<String, String> params, UpaySmsCallback callback) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("code", "102");
		result.put("amount", params.get("point"));
		callback.onFail(new JSONObject(result));
	}
}
