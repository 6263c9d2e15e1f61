/*
 * Data holder for a gift offer: an id, one_hit, an expiry, and a list of entries that each name a
 * product identifier, whether it was bought, and the gifts with their ID, expiry and count.
 */
package com.dornero.android.payment.frame.bean;

import com.s1.lib.internal.BaseBean;

import java.util.ArrayList;

public class Givens extends BaseBean {
	public String id;
	public int one_hit;
	public long expired;
	public ArrayList<Given> list;

	public static class Given extends BaseBean {
		public String product_identifier;// 购买什么
		public boolean purchased;// 是否已购买
		public ArrayList<GivenItem> gift;// 赠送的物品

		public static class GivenItem extends BaseBean {
			public String gift_identifier;// 赠送的道具ID
			public long expired;// 道具过期时间
			public int gift_count;// 道具数量
		}
	}

}
