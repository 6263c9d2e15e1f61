package com.dornero.android.payment.wechat;

/**
 * The WeChat payments of this app; WechatPayPlugin makes sure it exists before an order.
 */
public final class WechatPayManager {

	private static WechatPayManager instance;

	public static synchronized WechatPayManager getInstance() {
		if (instance == null) {
			instance = new WechatPayManager();
		}
		return instance;
	}
}
