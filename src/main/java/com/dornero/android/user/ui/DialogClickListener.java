/*
 * Routes clicks from the dialog's buttons by view id. 20480 cancels the dialog and prints how long
 * that took. 32771 returns to the number-entry form. 32772 validates the number, code and password
 * and posts them to accounts/accountBind, and BindCallback handles the reply.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.s1.lib.internal.HttpHelper;

import java.util.HashMap;
import java.util.Map;

final class DialogClickListener implements View.OnClickListener {

	final BindPhoneDialog dialog;

	DialogClickListener(BindPhoneDialog bindPhoneDialog) {
		this.dialog = bindPhoneDialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case 20480:
			final long begin= System.currentTimeMillis(); 
			dialog.cancel();
			final long end = System.currentTimeMillis(); 
			System.err.println("time="+(end-begin));
			break;
		case 32771:
			// 更换手机号码
			dialog.showBindForm();
			break;
		case 32772:
			// 绑定手机
			dialog.phoneNumber = dialog.phoneInput.getText().toString().trim();
			boolean isPass = false;
			if (TextUtils.isEmpty(dialog.phoneNumber))
				dialog.plugin.makeToast(dialog.plugin
						.getResourceManager().getString("dgc_phone_num_is_empty"));
			else if (!dialog.phoneNumber.matches("^1\\d{10}$")) {
				dialog.plugin
						.makeToast(dialog.plugin.getResourceManager().getString("dgc_error_phone_number"));
			} else
				isPass = true;

			if (isPass) {
				// Each empty field shows its own toast and breaks out of the switch, so at most
				// one message appears per tap.
				String opCodeStr = dialog.accessCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(opCodeStr)) {
					dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("dgc_input_access_code"));
					break;
				}
				String passwordStr = dialog.passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(passwordStr)) {
					dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("dgc_input_present_pwd"));
					break;
				}
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobile",  dialog.phoneNumber);
				params.put("code", opCodeStr);
				params.put("password", passwordStr);
				params.put("type", "mobile");

				HttpHelper.requestAsync("POST", "accounts/accountBind", params,
						4353, null,
						new BindCallback(dialog, dialog.phoneNumber));
			}
			break;

		}
	}
}
