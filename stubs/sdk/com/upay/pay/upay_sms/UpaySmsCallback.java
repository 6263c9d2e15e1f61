// Stand-in for the UPay SMS billing SDK's result callback.
package com.upay.pay.upay_sms;

import org.json.JSONObject;

public interface UpaySmsCallback {

	void onSuccess(JSONObject result);

	void onFail(JSONObject result);
}
