/*
 * Handles the server's SMS limit config response. When the response parses as JSON and its
 * "result" is not the empty object "{}", the whole response is encrypted with SmsConfigReader's
 * cipher and stored under the preference key that SmsConfigReader decrypts. Every failure,
 * including onFailure, leaves the previously stored config in place.
 */
package com.dornero.android.payment.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResultCallback;

import org.json.JSONObject;

final class SmsConfigCallback implements ResultCallback {

	private final Context context;

	SmsConfigCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onFailure(ServerError error) {
	}

	@Override
	public final void onSuccess(Object response) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String result = (String) response;
		JSONObject json = null;
		boolean parseSuccess = true;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			parseSuccess = false;
			if (SdkConfig.DEBUG) e.printStackTrace();
		}
		if (parseSuccess) {
			try {
				String configString = json.getString("result");
				if (!configString.equals("{}")) {
					String configEncryptedString = SmsConfigReader.configStore
							.encrypt(result);
					sp.edit().putString("server_m_config", configEncryptedString).commit();
				}
			} catch (Exception e) {
				if (SdkConfig.DEBUG) e.printStackTrace();
			}
		}
	}
}
