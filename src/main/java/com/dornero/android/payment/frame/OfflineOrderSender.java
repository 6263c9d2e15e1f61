/*
 * Uploads every order queued in OrderReporter.orders as a POST and drops the ones the server
 * accepts. The whole pass holds the OrderReporter class lock, so it runs one at a time with any
 * other code that locks on that class. Each order is sent synchronously, and an accepted one goes
 * into a success list. Only after the loop are those removed from the shared list and the rest
 * persisted. The first acceptance in a pass also triggers one method sync and one SMS config
 * request.
 */
package com.dornero.android.payment.frame;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.net.Response;
import com.dornero.android.payment.frame.sms.SmsConfigReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 暂存订单上传对象
 */
final class OfflineOrderSender implements Runnable {

	@Override
	public void run() {
		synchronized (OrderReporter.class) {
			ArrayList<OrderReporter.OrderReportParams> successes = new ArrayList<OrderReporter.OrderReportParams>();
			ArrayList<OrderReporter.OrderReportParams> ordersCopy = new ArrayList<OrderReporter.OrderReportParams>();
			// The loop walks this snapshot, and the shared list only changes after the loop
			// through removeAll, so it is never modified while being iterated.
			ordersCopy.addAll(OrderReporter.orders);
			boolean flagConfigRequested = false;
			for (OrderReporter.OrderReportParams order : ordersCopy) {
				HashMap<String, Object> pairs = new HashMap<String, Object>();
				pairs.put("order_id", order.orderId);
				pairs.put("paymentstate", order.paymentState);
				pairs.put("auth_game_type",
						UserSession.getInstance().getValue("game_type"));
				pairs.put("cli_ver", UserSession.getInstance().getValue(
						"sdk_version"));
				String apiPath = "paymentcallback/sdk";
				// Custom orders go to a different endpoint and also send the pay method plus every
				// key of customParams as a string. For example {"a":1} adds "a" -> "1", and a key
				// such as "order_id" overwrites the value set above.
				if (order.isCustom) {
					apiPath = "vip_client_callback";
					pairs.put("paymethod", String.valueOf(order.payMethod));
					if (!TextUtils.isEmpty(order.customParams)) {
						try {
							JSONObject jsonObject = new JSONObject(
									order.customParams);
							Iterator iterator = jsonObject.keys();
							while (iterator.hasNext()) {
								Object key = iterator.next();
								Object value = jsonObject.get((String) key);
								pairs.put((String) key, String.valueOf(value));
							}
						} catch (Exception e) {
							// Malformed customParams is only logged, and the order is still sent
							// with whatever keys were copied before the failure.
							Log.e("OfflineSupport", "custom_params:"
									+ order.customParams);
							e.printStackTrace();
						}
					}
				}
				Response request = HttpHelper.request("POST", apiPath, pairs,
						1052929);
				Object response = new ResponseParser(request).parse(null);
				// A ServerError result leaves the order in the list for a later pass; any other
				// result is treated as a String.
				if (!(response instanceof ServerError)) {
					String resp = (String) response;
					if (SdkConfig.DEBUG)
						Log.i("OfflineSupport", "send order [" + order
								+ "], response is " + response);
					// Acceptance is only a substring test: any response text containing "true"
					// counts as success.
					if (resp.contains("true")) {/*
												 * successful, mark the order to
												 * be removed later
												 */
						successes.add(order);
						if (SdkConfig.DEBUG)
							Log.i("OfflineSupport", "Removing order: " + order);
						// The flag keeps sync and requestConfig to one call per pass, however many
						// orders succeed.
						if (!flagConfigRequested) {
							MethodsSyncer.sync();
							SmsConfigReader.requestConfig();
							flagConfigRequested = true;
						}
					}
				}
			}
			// remove the successfully sent orders
			OrderReporter.orders.removeAll(successes);
			// and persist the remaining ones
			OrderReporter.persist();
			if (SdkConfig.DEBUG)
				Log.i("OfflineSupport", "After request launched, there are "
						+ OrderReporter.orders.size() + " orders");
		}
	}

}
