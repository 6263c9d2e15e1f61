/*
 * Blocks when NetworkUtil reports no available network for the given context; otherwise the
 * wrapped upstream filter decides, and upstream is skipped once this filter blocks.
 */
package com.dornero.android.payment.frame.filter;

import android.content.Context;

import com.s1.lib.util.NetworkUtil;

public final class NetworkFilter extends PaymentFilter {
	
	private PaymentFilter next;
	private Context context;
	
	public NetworkFilter(PaymentFilter upstream, Context context) {
		super(upstream.getPaymentMethod(), upstream.getPayContext());
		next = upstream;
		this.context = context;
	}

	@Override
	public final boolean isBlocked() {
		// 网络不可用时阻止
		boolean reject = !NetworkUtil.isNetworkAvailable(context);

		return reject || next.isBlocked();
	}
	
}
