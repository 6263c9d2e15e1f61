/*
 * Downloads the product list, stores it encrypted under "product_list" in the default shared
 * preferences, and reports the outcome to an optional listener. OwnedItems.fetchProducts submits
 * this task to HttpHelper's executor. OwnedItems.loadCachedItems reads the same key with the same
 * cipher name, so the two must stay in step.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.StringCipher;

import java.util.HashMap;

import org.json.JSONObject;

final class ItemsFetchTask implements Runnable {

	private final OwnedItems.OwnedItemsListener listener;

	ItemsFetchTask(OwnedItems.OwnedItemsListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", UserSession.getInstance().getAppKey());
		params.put("channel_id", UserSession.getInstance().getChannelId());

		Object result = HttpHelper.requestObject("GET", "products/getProductList", params, 0x101, null);
		if (result instanceof String) {
			try {
				// This object is built only to validate the reply. Invalid JSON throws before
				// anything is written, so a bad reply never replaces the cached list.
				JSONObject json = new JSONObject((String) result);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				// The raw reply is encrypted and stored, not the parsed object.
				String data = new StringCipher("product").encrypt((String) result);
				sp.edit().putString("product_list", data).commit();

				// The listener may be null. Callbacks run on the thread that runs this task.
				if (listener != null) {
					this.listener.onSuccess();
				}
			} catch (Exception e) {
				if (SdkConfig.DEBUG) {
					Log.e("ItemsSyncer", "product list parse error, msg=" + e.getMessage());
				}
				if (listener != null) {
					ServerError error = ResponseParser.PARSE_ERROR;
					this.listener.onError();
				}
			}
		} else if (listener != null) {
			this.listener.onError();
		}
	}
}
