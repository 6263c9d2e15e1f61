package com.dornero.android.payment.frame;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.StringCipher;
import com.dornero.android.payment.frame.bean.PaymentMethod;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payment methods the server lists for this app (in the order it prefers them) and the
 * server's limits per method. Both are fetched in the background and cached, encrypted, in the
 * preferences (p_server_list, p_server_limit).
 */
public final class MethodsSyncer {

	static final String CIPHER_KEY = "p" + "m" + "l" + "1" + "s" + "t";

	public static final class PaymentList {
		public String code;
		public ArrayList<Integer> priority;
	}

	private static PaymentList paymentList;
	private static PaymentList vipPaymentList;

	public static void sync() {
		HttpHelper.getExecutor().execute(new MethodsListFetchTask());
		HttpHelper.getExecutor().execute(new MethodsLimitFetchTask());
	}

	/** Before a fetch: the cached list stands in until the server answers. */
	static synchronized void prepareListSync() {
		if (paymentList != null) {
			return;
		}
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		String data = PreferenceManager.getDefaultSharedPreferences(context).getString("p_server_list", null);
		String text = data == null ? null : new StringCipher(CIPHER_KEY).decrypt(data);
		if (text != null) {
			try {
				JSONObject result = new JSONObject(text).getJSONObject("result");
				PaymentList pl = new PaymentList();
				pl.code = result.optString("code");
				pl.priority = new ArrayList<Integer>();
				JSONArray p = result.optJSONArray("priority");
				for (int i = 0; p != null && i < p.length(); i++) {
					pl.priority.add(p.getInt(i));
				}
				paymentList = pl;
			} catch (Exception e) {
				Log.w("MethodsSyncer", "cached p_list unreadable");
			}
		}
	}

	static synchronized void setPaymentList(PaymentList list) {
		paymentList = list;
	}

	static synchronized void setVipPaymentList(PaymentList list) {
		vipPaymentList = list;
	}

	/** The method ids the server lists, most preferred first; empty before any list is known. */
	static synchronized ArrayList<Integer> getPriority(boolean vip) {
		PaymentList list = vip ? vipPaymentList : paymentList;
		return list == null || list.priority == null ? new ArrayList<Integer>() : list.priority;
	}

	/** The channel the app was published in. */
	static String getOriginalChannel() {
		return UserSession.getInstance().getChannelId();
	}

	static String readCachedLimits(Context context) {
		String data = PreferenceManager.getDefaultSharedPreferences(context).getString("p_server_limit", null);
		return data == null ? null : new StringCipher(CIPHER_KEY).decrypt(data);
	}

	/**
	 * Applies the server's limits, {"result": {"methodId": {"limit_day": .., "limit_month": ..}}},
	 * to the methods of the config.
	 */
	static void applyLimits(String limits) {
		if (limits == null) {
			return;
		}
		try {
			JSONObject result = new JSONObject(limits).getJSONObject("result");
			Iterator<?> ids = result.keys();
			while (ids.hasNext()) {
				String id = (String) ids.next();
				PaymentMethod method = PaymentPlugin.getInstance().getMethod(Integer.parseInt(id));
				JSONObject limit = result.getJSONObject(id);
				if (method != null) {
					if (limit.has("limit_day")) {
						method.limitDay = (float) limit.getDouble("limit_day");
					}
					if (limit.has("limit_month")) {
						method.limitMonth = (float) limit.getDouble("limit_month");
					}
				}
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG) {
				Log.w("MethodsSyncer", "p_limit unreadable: " + e);
			}
		}
	}
}
