/*
 * Data holder for an order record: amounts, price and quantity, ids, timestamps, a payment URL,
 * five status flags and the Product. Order creation reads its id and uses it as the order id.
 */
package com.dornero.android.payment.frame.bean;

import com.s1.lib.internal.BaseBean;

public class Payment extends BaseBean {
	public int code;
	public int type;
	public String id;
	public int cb;
	public float amount;
	public float discount_amount;
	public float price;
	public int quantity;
	public String payment_url;
	/**
	 * 付款方情况
	 */
	public boolean paymentstate;

	/**
	 * 产品详情
	 */
	public boolean productstate;

	/**
	 * 下单状态
	 */
	public boolean orderstate;

	/**
	 * 扣币状态
	 */
	public boolean decutcoinstate;

	/**
	 * 购买状态
	 */
	public boolean buycoinstate;
	public String game_id;
	public long created;
	public long updated;
	public int playercoins;

	public String player_id;
	public Product product;
	public String extra;
}
