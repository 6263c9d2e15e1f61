/*
 * Builds and sends the order-creation request shared by the payment code. create is static, so it
 * works without getInstance.
 */
package com.dornero.android.payment.frame;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.UserSession;
import com.dornero.android.payment.frame.bean.Payment;

import java.util.HashMap;

public final class PaymentCreator {

	private static PaymentCreator instance;

	public static PaymentCreator getInstance() {

		if (instance == null) {
			instance = new PaymentCreator();
		}
		return instance;
	}

	private PaymentCreator() {

	}

	/**
	 * 订单创建用此方法， 避免各处使用重复的代码进行此功能
	 * 
	 * @param method
	 *            支付方式
	 * @param type
	 *            商品类型
	 * @param price
	 *            商品价格
	 * @param extras
	 *            额外参数
	 * @param async
	 *            为 true 时附带 cb 参数
	 * @param callback
	 *            请求结果回调
	 */
	public static void create(int method, final int type, final float price,
			HashMap<String, Object> extras, boolean async,
			ResultCallback callback) {

		// Every value except quantity is sent as a string. For example, method 3, type 2 and price
		// 6.0f give paymethod "3", type "2", and "6.0" for both recharge and price.
		HashMap<String, Object> trade = new HashMap<String, Object>();
		trade.put("type", String.valueOf(type));
		trade.put("recharge", String.valueOf(price));
		trade.put("quantity", 1);
		trade.put("channel_id", UserSession.getInstance().getChannelId());
		trade.put("paymethod", String.valueOf(method));
		trade.put("price", String.valueOf(price));
		trade.put("auth_game_type",
				UserSession.getInstance().getValue("game_type"));
		trade.put("cli_ver", UserSession.getInstance().getValue("sdk_version"));
		// cb "1" is only added when async is true; PaymentCreateCallback later branches on the cb
		// field of the returned Payment.
		if (async)
			trade.put("cb", "1");

		trade.put("paymentstate", "1");
		// extras must not be null. Its entries are added last, so a key such as "price" or
		// "paymentstate" in extras replaces the value set above.
		trade.putAll(extras);

		// The response is parsed as a Payment and handed to callback.
		HttpHelper.requestAsync("POST", "payments/create", trade,
				1052929, Payment.class, callback);

	}

}
