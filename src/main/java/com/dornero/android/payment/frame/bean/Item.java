/*
 * One purchasable entry: its Product, expiry, owned and VIP flags, count, and payConfig maps keyed
 * by a method's config key.
 */
package com.dornero.android.payment.frame.bean;

import com.s1.lib.internal.BaseBean;

import java.util.HashMap;

public class Item extends BaseBean {
	public Product product;
	public long expiredate;
	public boolean isOwned;
	public boolean isVip;
	public int itemcount;

	public HashMap<String, HashMap<String, Object>> payConfig;
}
