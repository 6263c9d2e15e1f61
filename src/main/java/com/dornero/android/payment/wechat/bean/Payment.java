/*
 * Response bean for the payments/create request, filled from the server reply as Payment.class.
 * createOrder reads ref_no, noncestr, timestamp, package_value and appkey from it.
 */
package com.dornero.android.payment.wechat.bean;

import com.s1.lib.internal.BaseBean;

public class Payment extends BaseBean {

	public String game_id;
	public String id;
	public long created;
	public long updated;
	public float price;
	public float discount_amount;
	public float amount;
	public String noncestr;
	public int playercoins;
	public int type;
	public int code;
	public int paymethod;
	public String extra;
	public String payment_url;
	public String player_id;
	public Product product;
	public boolean buycoinstate;
	public boolean decutcoinstate;
	public boolean orderstate;
	public boolean paymentstate;
	public boolean productstate;
	
	public int quantity;
	/**
	 * Used only inside the request signature.
	 */
	public String appkey;
	public String package_value;
	public String timestamp;
	/**
	 * Becomes the PayReq prepayId.
	 */
	public String ref_no;
}
