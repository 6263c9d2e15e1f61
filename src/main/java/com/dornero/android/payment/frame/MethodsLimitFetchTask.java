/*
 * Applies the cached payment limits straight away, then fetches fresh quota from the server at
 * most once every seven days. The timing lives in the "skynet" preferences file, while the
 * encrypted limit data lives in the default preferences under "p_server_limit". Fresh data is
 * applied through MethodsSyncer.applyLimits right after it is cached.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.StringCipher;

import java.util.HashMap;

import org.json.JSONObject;

final class MethodsLimitFetchTask implements Runnable {

	@Override
	public final void run() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		// The cached limits are applied before the age check, so they take effect even when the
		// fetch is skipped or fails.
		String cachedLimits = MethodsSyncer.readCachedLimits(context);
		MethodsSyncer.applyLimits(cachedLimits);
		
		SharedPreferences sp = context.getSharedPreferences("skynet", 0);

		// A value of -1 means no check has ever been made, which forces a request.
		long lastCheck = sp.getLong("last_p_limit_check_time", -1);

		long now = System.currentTimeMillis();
		long duration = now - lastCheck;
		// The threshold is 7*24*3600*1000 = 604,800,000 ms. For example, a check made six days ago
		// gives 518,400,000, which is below the threshold, so no request is made.
		boolean check = lastCheck == -1 || duration >= (7 * 24 * 3600 * 1000L); // 7 days

		if (check) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("auth_game_type", UserSession.getInstance().getConfigString("game_type"));
			params.put("cli_ver", UserSession.getInstance().getConfigString("sdk_version"));
			params.put("game_type", UserSession.getInstance().getConfigString("game_type"));

			Object result = HttpHelper.requestObject(
					"GET", "paymentprofiles/quota",
					params,	1048832,
					null);
			// 明确的网络错误引发的服务端响应有错误，以后再同步。
			if (result != ResponseParser.CONNECTION_ERROR
		              && result != ResponseParser.NETWORK_ERROR) {
				// Any reply other than the two network sentinels resets the timer, including
				// server error replies.
				sp.edit().putLong("last_p_limit_check_time", System.currentTimeMillis()).commit();
			}
			
			if (result instanceof String) {
				String r = ((String) result).trim();
				
				try {
					JSONObject json = new JSONObject(r);
					// Only replies that carry a "result" key are cached and applied. The trimmed
					// text is stored and also passed on as it is. A parse failure leaves the
					// earlier limits in force.
					if (json.has("result")) {
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
						String data = new StringCipher(MethodsSyncer.CIPHER_KEY).encrypt(r);
						preferences.edit().putString("p_server_limit", data).commit();
						
						MethodsSyncer.applyLimits(r);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (SdkConfig.DEBUG) {
				Log.i("MethodsSyncer", "p_limit update checked in less than 7 days");
			}
		}
	}
}
