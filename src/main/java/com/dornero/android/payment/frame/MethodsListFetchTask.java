/*
 * Asks the server for the payment method list, sending carrier, SIM, device, supported-method and
 * version details, and publishes the returned code and priority list to MethodsSyncer. A VIP list
 * is published as well when the session config enables VIP. Once both lists parse, the raw reply
 * is cached encrypted under "p_server_list". Any parse error is only logged, so lists published
 * before the error stay set.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.StringCipher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class MethodsListFetchTask implements Runnable {
	
	@Override
	public final void run() {
		// This runs before the request, so it happens even when the fetch later fails.
		MethodsSyncer.prepareListSync();
		
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", UserSession.getInstance().getAppKey());
		params.put("channel_id", UserSession.getInstance().getChannelId());

		// The "pay" config maps case-insensitively: "cm" gives 1, "cu" gives 2 and "ct" gives 3.
		// Any other value keeps 4.
		int network = 4;
		String network0 = UserSession.getInstance().getConfigString("pay");
		if (network0.equalsIgnoreCase("cm")) {
			network = 1;
		} else if (network0.equalsIgnoreCase("cu")) {
			network = 2;
		} else if (network0.equalsIgnoreCase("ct")) {
			network = 3;
		}

		params.put("pay", network);
		
		params.put("sim", DeviceInfo.getSimState(context));
		params.put("udid", DeviceInfo.getUdid(context));

		// The config value must be an Integer. It is sent as lowercase hex without a prefix, so
		// 255 becomes "ff".
		params.put("p_list",
		        Integer.toHexString((Integer) UserSession.getInstance().getConfigValue(
		                "supported_p_list")));
		params.put("auth_game_type", UserSession.getInstance().getConfigString("game_type"));

		params.put("cli_ver", UserSession.getInstance().getConfigString("sdk_version"));
		
		params.put("o_channel", MethodsSyncer.getOriginalChannel());
		
		// 启用使用服务器优先级的标志
		params.put("sw_by_pri", 1);
		
		Object result = HttpHelper.requestObject("GET", "get_paymentid_list", params, 1048832, null);
		if (result instanceof String) {
			try {
				JSONObject json = new JSONObject((String) result);
				json = json.getJSONObject("result");
				
				String code = json.optString("code");
				// optJSONArray returns null when the key is absent or not an array. In that case
				// priority is published as null, not as an empty list.
				JSONArray p = json.optJSONArray("priority");
				ArrayList<Integer> priList = null;
				if (p != null) {
					int size = p.length();
					priList = new ArrayList<Integer>(size);
					for (int i = 0; i < size; i++) {
						// A non-numeric entry makes getInt throw, which abandons the rest of the
						// update, including the cache write.
						priList.add(p.getInt(i));
					}
				}
				
				MethodsSyncer.PaymentList pl = new MethodsSyncer.PaymentList();
				pl.code = code;
				pl.priority = priList;
				// The normal list is published before the VIP block, so a failure there still
				// leaves this list in place but skips caching.
				MethodsSyncer.setPaymentList(pl);
				
				// The flag is a config string compared with "true" regardless of case.
				if (UserSession.getInstance().getConfigString("isVipSupported").equalsIgnoreCase("true")) {
					String vc = json.optString("vip_code");
					JSONArray vp = json.optJSONArray("vip_priority");
					ArrayList<Integer> vPriList = null;
					if (vp != null) {
						int size = vp.length();
						vPriList = new ArrayList<Integer>(size);
						for (int i = 0; i < size; i++) {
							vPriList.add(vp.getInt(i));
						}
					}

					MethodsSyncer.PaymentList vIPPL = new MethodsSyncer.PaymentList();
					vIPPL.code = vc;
					vIPPL.priority = vPriList;
					MethodsSyncer.setVipPaymentList(vIPPL);
				}
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				// The whole raw reply is stored, not just the "result" object.
				String data = new StringCipher(MethodsSyncer.CIPHER_KEY).encrypt((String) result);
				sp.edit().putString("p_server_list", data).commit();
			} catch (Exception e) {
				if (SdkConfig.DEBUG) {
					Log.e("MethodsSyncer", "p_list parse error, msg=" + e.getMessage());
				}
			}
		}
	}
}
