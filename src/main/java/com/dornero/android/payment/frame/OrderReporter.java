package com.dornero.android.payment.frame;

import android.content.Context;
import android.preference.PreferenceManager;

import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Orders whose payment state the client reports to the server itself. They are kept in the
 * preferences until OfflineOrderSender has sent them, so a report missed for want of network is
 * sent on a later pass.
 */
public final class OrderReporter {

	public static final class OrderReportParams {
		public String orderId;
		public String paymentState;
		/** A custom (VIP) order, reported with its pay method and custom parameters. */
		public boolean isCustom;
		public int payMethod;
		public String customParams;
		public String channel;

		@Override
		public String toString() {
			return orderId + ", state " + paymentState;
		}
	}

	private static final String PREF_ORDERS = "p_order_reports";

	static final ArrayList<OrderReportParams> orders = new ArrayList<OrderReportParams>();

	private static Context context;

	/** Reads the orders kept from earlier runs. */
	static synchronized void load(Context appContext) {
		context = appContext;
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ORDERS, null);
		orders.clear();
		if (json != null) {
			orders.addAll(Arrays.asList(new JsonMapper().fromJson(json, OrderReportParams[].class)));
		}
	}

	public static synchronized void addOrder(OrderReportParams order) {
		orders.add(order);
		persist();
	}

	public static void report(OrderReportParams order) {
		addOrder(order);
	}

	/** Sends the kept orders, off the caller's thread. */
	public static void report() {
		HttpHelper.getExecutor().execute(new OfflineOrderSender());
	}

	public static void flush() {
		report();
	}

	static synchronized void persist() {
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(PREF_ORDERS, new JsonMapper().toJson(orders.toArray())).commit();
		}
	}
}
