/*
 * Handles the reply to the account-bind request. Success marks the phone as bound in the plugin's
 * privacy info and switches the dialog to the bound view. Failure shows an error toast.
 */
package com.dornero.android.user.ui;

import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

final class BindCallback implements ResultCallback {

	final BindPhoneDialog dialog;
	private final String phone;

	BindCallback(BindPhoneDialog bindPhoneDialog, String phone) {
		dialog = bindPhoneDialog;
		this.phone=phone;
	}

	@Override
	public final void onSuccess(Object result) {
		DsStateAPI.onActionReportEvent(4032);
		Toast.makeText(dialog.activity, dialog.plugin.getResourceManager().getString("string_bind_phone_success"), Toast.LENGTH_SHORT).show();
		// Both privacy fields must be set before showBoundForm runs, because it masks the number
		// it reads from getPrivacyInfo().mobile.
		dialog.plugin.getPrivacyInfo().is_mobile_activate=true;
		dialog.plugin.getPrivacyInfo().mobile = phone;
		dialog.showBoundForm();
	}

	@Override
	public final void onFailure(ServerError error) {
		DsStateAPI.onActionReportEvent(4033);
		// Code -1 shows the generic failure text. Any other code shows the error's own string.
		if (error.err_code != -1)
			dialog.plugin.makeToast(error.toString());
		else
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_bind_phone_fail"));
	}
}
