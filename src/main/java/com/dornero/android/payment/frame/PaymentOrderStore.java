package com.dornero.android.payment.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.DatabaseHandler;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.plugin.interfaces.PaymentInterface;
import com.s1.lib.util.NetworkUtil;
import com.s1.lib.utils.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 支付订单暂存
 */
public final class PaymentOrderStore {
	/**
	 * All four columns of p_orders_to_c are written and read through this codec, so changing the
	 * key makes rows already stored unreadable.
	 */
	private static final String encodingKey = "g" + "0" + "t"
			+ "h1" + "p" + "a" + ('y');
	static final StringCodec valueCodec = new StringCodec(encodingKey);

	/**
	 * 被存储的订单一般在网络问题下出现，创建订单步骤进行失败时将订单存储在数据库
	 * 
	 * @param payInfo
	 *            支付对象相关信息
	 * @param payback
	 *            支付实例，使用其hasAlreadyPaid()进行判定，如果依然未完成支付则存储订单
	 */
	public static void savePaymentOrder(Bundle payInfo, PaymentInterface payback) {
		int method = payInfo.getInt("method");
		// Nothing is stored when the method has no offline support or the payment already reports
		// as paid.
		if (PaymentPlugin.getInstance().getMethod(method).supportsOfflineOrder && !payback.hasAlreadyPaid()) {
			PaymentPlugin plugin = PaymentPlugin.getInstance();
			int pMethod2 = payInfo.getInt("method");
			int odtype = payInfo.getInt("order_type");
			float price = payInfo.getFloat("price");
			Bundle bundle = payInfo.getBundle("order_details");
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(plugin.getApplicationContext());
			HashMap<String, Object> extras = new HashMap<String, Object>();
			// Every order_details entry becomes an extra and is later sent with the create
			// request.
			for (String key : bundle.keySet())
				extras.put(key, bundle.get(key));
			if (networkAvailable) {
				// 网络正常时直接创建订单
				PaymentCreator.getInstance();
				// With network the order is created at once; if that fails, PaymentCreateCallback
				// writes the same encoded row instead.
				PaymentCreator.create(pMethod2, odtype, price, extras, true,
						new PaymentCreateCallback(plugin, pMethod2, odtype, price, extras));
				return;
			}
			DatabaseHandler db = plugin.getDatabaseHandler();
			ContentValues values = new ContentValues();
			values.put("method",
					valueCodec.encode(String.valueOf(pMethod2)));
			values.put("type", valueCodec.encode(String.valueOf(odtype)));
			values.put("price", valueCodec.encode(String.valueOf(price)));
			values.put(
					"extras",
					valueCodec.encode(new JSONObject(extras).toString()));
			// go insert items
			db.insert("p_orders_to_c", values);
		}
	}

	private static ArrayList<HashMap<String, String>> loadStoredOrders(
			DatabaseHandler db) {
		ArrayList<HashMap<String, String>> objects = new ArrayList<HashMap<String, String>>();
		Cursor c = null;
		try {
			// query db and get orders to complete
			c = db.rawQuery("SELECT * FROM p_orders_to_c", null);
			while (c.moveToNext()) {
				HashMap<String, String> ds = new HashMap<String, String>();
				ds.put("_id", "" + c.getInt(c.getColumnIndexOrThrow("_id")));// fetch
																				// id
				ds.put("method",
						valueCodec.decode(c.getString(c
								.getColumnIndexOrThrow("method"))));
				ds.put("type",
						valueCodec.decode(c.getString(c
								.getColumnIndexOrThrow("type"))));
				ds.put("price",
						valueCodec.decode(c.getString(c
								.getColumnIndexOrThrow("price"))));
				String extras = valueCodec.decode(c.getString(c
						.getColumnIndexOrThrow("extras")));
				if (!TextUtils.isEmpty(extras)) {
					try {
						JSONObject jo = new JSONObject(extras);
						Iterator<?> it = jo.keys();
						while (it.hasNext()) {
							String key = it.next().toString();
							if (!ds.containsKey(key)) { // don't override main
														// value
								ds.put(key, jo.getString(key));
							}
						}
					} catch (Exception e) {
						if (SdkConfig.DEBUG)
							e.printStackTrace();
					}
				}
				objects.add(ds);
			}

		} catch (Exception ignored) {
			// Any other failure ends the scan and returns the rows read so far; the cursor is
			// closed either way.
			if (SdkConfig.DEBUG)
				ignored.printStackTrace();
		} finally {
			if (c != null)
				try {
					c.close();
				} catch (Exception e) {
				}
		}
		return objects;
	}

	public static void resendStoredOrders(DatabaseHandler db, Context context) {
		ArrayList<HashMap<String, String>> orderList = loadStoredOrders(db);
		// Upload runs on the HTTP executor, off the caller's thread, and only when at least one
		// row was read.
		if (orderList.size() > 0)
			HttpHelper.getExecutor().execute(
					new PendingOrderUploader(orderList, context));
	}

	/**
	 * Deletes the row with this _id and returns true only if one was removed; any exception gives
	 * false.
	 */
	static boolean orderExists(String orderId) {
		try {
			return PaymentPlugin.getInstance().getDatabaseHandler().delete(
					"p_orders_to_c", "_id = " + orderId, null) > 0;
		} catch (Exception ignored) {
			if (SdkConfig.DEBUG)
				ignored.printStackTrace();
		}
		return false;
	}

}
