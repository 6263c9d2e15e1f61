/*
 * Fetches the gift-offer definition from the server, copies its top-level expiry onto every gift
 * item, and hands the result to the shared GivensSyncer. The syncer's state field is set to 2 when
 * the request fails with a connection or network error, or when the reply cannot be parsed.
 * Otherwise the preferences timestamp records a finished check. syncedGivens is called at the end
 * whether or not the fetch succeeded.
 */
package com.dornero.android.payment.frame;

import android.content.SharedPreferences;
import android.util.Log;

import com.s1.data.json.JsonMapper;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.UserSession;
import com.dornero.android.payment.frame.bean.Givens;

import java.util.HashMap;

import org.json.JSONObject;

final class GivensFetchTask implements Runnable {

	final GivensSyncer syncer;
	private final SharedPreferences preferences;

	GivensFetchTask(GivensSyncer syncer, SharedPreferences preferences) {
		this.syncer = syncer;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", UserSession.getInstance().getChannelId());
		params.put("app_key", UserSession.getInstance().getConfigValue("consumer_key"));  

		Object respond = HttpHelper.requestObject("GET",
		        "sdk_activity_paygift", params,
		        1048832, null);
		// 明确的网络错误引发的服务端响应有错误，以后再同步。
		if (respond == ResponseParser.CONNECTION_ERROR
		        || respond == ResponseParser.NETWORK_ERROR) {
			// The error sentinels are compared by reference. The timestamp is not written here, so
			// a network failure does not postpone the next check.
			this.syncer.state = 2;
		} else {
			// Any other outcome, including a server error body or an unparseable reply, counts as
			// a completed check.
			preferences.edit()
			        .putLong("last_givens_check_t", System.currentTimeMillis())
			        .commit();
		}

		if (respond instanceof String) {
			String jstr = ((String) respond).trim();

			try {
				// A reply without a "result" object throws here and ends in the catch, which sets
				// state 2.
				JSONObject resultObj = new JSONObject(jstr)
				        .getJSONObject("result");
				String definitionStr = resultObj.toString();
				
				JsonMapper uGson = new JsonMapper();
				Givens d = uGson.fromJson(definitionStr, Givens.class);
				// Each item gets the shared expiry so that it is carried per item in the
				// re-serialized data. A null list or gift array throws and is handled as a parse
				// error.
				for (Givens.Given g : d.list) {
					for (Givens.Given.GivenItem gi : g.gift) {
						gi.expired = d.expired;
					}
				}
				// The modified object is serialized again, so the stored text holds the per-item
				// expiry and not the raw server reply.
				String data = new JsonMapper().toJson(d);

				this.syncer.saveNewGivenProducts(this.syncer.givens, d, data);
			} catch (Exception e) {
				if (SdkConfig.DEBUG) {
					Log.w("GivensSyncer",
					        "parse gps error, msg=" + e.toString());
				}
				this.syncer.state = 2;
			}
		}

		this.syncer.syncedGivens();
	}
}
