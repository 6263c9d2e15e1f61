package com.dornero.android.payment.frame.filter;

import com.dornero.android.payment.frame.bean.Item;
import com.dornero.android.payment.frame.bean.PaymentMethod;

/**
 * The start of a filter chain for one payment method and the item to buy: it blocks nothing. Each
 * filter wraps the one before it (its upstream) and blocks when its own check fails or the
 * upstream blocks.
 */
public class PaymentFilter {

	private final PaymentMethod paymentMethod;
	private final Item payContext;

	public PaymentFilter(PaymentMethod paymentMethod, Item payContext) {
		this.paymentMethod = paymentMethod;
		this.payContext = payContext;
	}

	public final PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public final Item getPayContext() {
		return payContext;
	}

	public boolean isBlocked() {
		return false;
	}
}
