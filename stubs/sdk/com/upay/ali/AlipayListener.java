// Stand-in for the UPay Alipay billing SDK's listener types.
package com.upay.ali;

import org.json.JSONObject;

public interface AlipayListener {

	interface alipayCallback {

		void onComplete(JSONObject payResult);

		void onFail(JSONObject payResult);
	}
}
