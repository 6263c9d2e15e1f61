// Stand-in for the China Mobile MM SMS billing SDK: no payment is ever made; init and every
// order end with the one code below, which callers treat as failed (not paid).
package mm.sms.purchasesdk;

import android.app.Activity;

import java.util.HashMap;

public class SMSPurchase {

	private static final int UNAVAILABLE = -1;

	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == UNAVAILABLE ? "SMS billing unavailable" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Activity activity, OnSMSPurchaseListener listener) {
		listener.onInitFinish(UNAVAILABLE);
	}

	public void smsOrder(Activity activity, String payCode, OnSMSPurchaseListener listener, String orderId) {
		listener.onBillingFinish(UNAVAILABLE, new HashMap<String, String>());
	}
}
