package com.dornero.android.payment.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.net.HttpRequest;
import com.s1.lib.util.NetworkUtil;
import com.dornero.android.payment.frame.bean.Payment;

import java.util.ArrayList;
import java.util.HashMap;

final class PendingOrderUploader implements Runnable {
	private final ArrayList pendingOrders;
	private final Context context;

	PendingOrderUploader(ArrayList pendingOrders, final Context context) {
		this.pendingOrders = pendingOrders;
		this.context = context;
	}

	@Override
	public void run() {
		for (HashMap order : (ArrayList<HashMap>) pendingOrders) {
			// Stops at the first check without network; rows not reached stay stored for a later
			// resend.
			if (!NetworkUtil.isNetworkAvailable(context))
				break;
			if (SdkConfig.DEBUG)
				Log.d("SuccessHandler", "create p, read from db="
						+ order.toString());
			String orderId = (String) order.get("_id");

			HashMap<String, Object> trade = new HashMap<String, Object>();
			trade.put("quantity", 1);
			trade.put("channel_id", UserSession.getInstance().getChannelId());
			trade.put("auth_game_type",
					UserSession.getInstance().getValue("game_type"));
			trade.put("cli_ver",
					UserSession.getInstance().getValue("sdk_version"));

			trade.put("paymethod", order.get("method"));
			// Decoded row fields, including type, price and extras, are copied in; _id and method
			// are then removed because method already went out as paymethod.
			trade.putAll(order);
			trade.remove("_id");
			trade.remove("method");
			if (SdkConfig.DEBUG)
				Log.d("SuccessHandler", "create p, after filtering="
						+ trade.toString());

			HttpRequest request = HttpHelper.request("POST",
					"payments/create", trade,
					1052929);
			Object result = new ResponseParser(request)
					.parse(Payment.class);
			if (result instanceof ServerError) {
				ServerError serverError = (ServerError) result;
				// err_code -2 also deletes the stored row; any other error keeps it for a later
				// resend.
				if (serverError.err_code == -2) {
					PaymentOrderStore.orderExists(orderId);
				}
			} else {
				// The row is deleted here, and a report is made only if this call removed it, so
				// an empty or already deleted _id sends no report.
				if (TextUtils.isEmpty(orderId)
						|| !PaymentOrderStore.orderExists(orderId)) {
					continue;
				}
				// 订单上报
				OrderReporter.OrderReportParams orderr = new OrderReporter.OrderReportParams();
				orderr.orderId = ((Payment)result).id;
				orderr.paymentState = "1";
				OrderReporter.addOrder(orderr);
				OrderReporter.report();
			}
		}
	}
}
