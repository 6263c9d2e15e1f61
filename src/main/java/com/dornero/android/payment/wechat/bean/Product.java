/*
 * Data bean for the product nested in a Payment, holding its public fields plus two int constants
 * named for product types.
 */
package com.dornero.android.payment.wechat.bean;

import com.s1.lib.internal.BaseBean;

public class Product extends BaseBean {

	public static final int TYPE_ACTIVATION = 0;
	public static final int TYPE_CONSUMABLE = 1;
	
	public String id;
	public long created;
	public long updated;
	public String name;
	public String description;
	public String description_cm;
	public String description_ct;
	public String identifier;
	public String icon;
	public float price;
	public int type;
	public int maxperplayer;
	public int duration;
}
