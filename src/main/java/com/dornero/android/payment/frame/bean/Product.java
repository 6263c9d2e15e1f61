/*
 * Product details (id, name, identifier, description, price, icon, type, duration), with two type
 * constants, 0 and 1.
 */
package com.dornero.android.payment.frame.bean;

import com.s1.lib.internal.BaseBean;

public class Product extends BaseBean {
	public static final int TYPE_ACTIVATION = 0;
	public static final int TYPE_CONSUMABLE = 1;

	public String id;
	public String name;
	public String identifier;
	public String description;
	public float price;
	public String icon;
	public int type;
	public int duration;
}
