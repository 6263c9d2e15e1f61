package com.dornero.android.payment.frame;

import android.content.ContentValues;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.DatabaseHandler;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.payment.frame.bean.Payment;
import com.dornero.android.payment.frame.sms.SmsConfigReader;

import java.util.HashMap;

import org.json.JSONObject;

final class PaymentCreateCallback implements ResultCallback {

	private final PaymentPlugin plugin;
	private final int method;
	private final int orderType;
	private final float price;
	/**
	 * Kept only to rebuild the stored row if creation fails.
	 */
	private final HashMap extras;

	PaymentCreateCallback(PaymentPlugin plugin, int method, int orderType,
			float price, HashMap extras) {
		this.plugin = plugin;
		this.method = method;
		this.orderType = orderType;
		this.price = price;
		this.extras = extras;
	}

	@Override
	public void onSuccess(Object result) {
		Payment payment = (Payment) result;
		// A cb other than 1 means the client must report the order itself, as state "1"; with cb 1
		// only methods and SMS config are refreshed.
		if (payment.cb != 1) {
			OrderReporter.OrderReportParams order = new OrderReporter.OrderReportParams();
			order.orderId = payment.id;
			order.paymentState = "1";
			OrderReporter.addOrder(order);
			OrderReporter.report();
		} else {
			MethodsSyncer.sync();
			SmsConfigReader.requestConfig();
		}
	}

	@Override
	public void onFailure(ServerError error) {
		if (SdkConfig.DEBUG)
			Log.w("SuccessHandler", "create order failed: " + error.err_detail);
		// gets error message, put to store
		DatabaseHandler db = plugin.getDatabaseHandler();
		// Written in the same encoded format as PaymentOrderStore.savePaymentOrder so
		// resendStoredOrders can replay it.
		ContentValues values = new ContentValues();
		values.put("method",
				PaymentOrderStore.valueCodec.encode(String.valueOf(method)));
		values.put("type",
				PaymentOrderStore.valueCodec.encode(String.valueOf(orderType)));
		values.put("price",
				PaymentOrderStore.valueCodec.encode(String.valueOf(price)));
		values.put("extras", PaymentOrderStore.valueCodec
				.encode(new JSONObject(extras).toString()));
		db.insert("p_orders_to_c", values);
	}
}
