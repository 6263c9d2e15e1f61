// Stand-in for the UPay SMS billing SDK's initialisation: there is no billing service to set up.
package com.upay.pay.upay_sms;

import android.app.Activity;

public class UpaySmsInit {

	public void initUpay(Activity activity) {
	}
}
