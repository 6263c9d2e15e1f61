/*
 * Decides whether a payment method is blocked by asking the plugin registered under the method's
 * plugin name, through the process-wide PluginHost, whether its online login reports success. Only
 * plugins that implement CmccOnlinePaymentInterface are asked, and any other plugin leaves the
 * decision to the wrapped upstream filter.
 */
package com.dornero.android.payment.frame.filter;

import android.content.Context;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.CmccOnlinePaymentInterface;
import com.s1.lib.plugin.interfaces.PluginBridge;
import com.dornero.android.payment.frame.bean.PaymentMethod;

/**
 * 该过滤器用来检查移动在线支付的登录状态。
 * <p>
 * 要求：
 * <ul>
 * <li>如果插件不是移动在线支付类型，由上游过滤器决定</li>
 * <li>如果插件是移动在线支付类型，isCmOnlineLoginSuccess返回true时阻止</li>
 * </ul>
 * </p>
 */
public final class CmccLoginFilter extends PaymentFilter {

	private PaymentFilter next;

	public CmccLoginFilter(PaymentFilter upstream) {
		super(upstream.getPaymentMethod(), upstream.getPayContext());
		next = upstream;
	}

	@Override
	public final boolean isBlocked() {
		final PaymentMethod bean = getPaymentMethod();

		boolean isCmccCloseSuccess = false;

		PluginHost host = PluginHost.getInstance((Context) null);
		PluginBridge paymentPlugin = host.getPluginBridge(bean.pluginName);
		if (paymentPlugin instanceof CmccOnlinePaymentInterface) {
			CmccOnlinePaymentInterface p_cmcc = (CmccOnlinePaymentInterface) paymentPlugin;
			isCmccCloseSuccess = p_cmcc.isCmOnlineLoginSuccess();
		}

		// Upstream is not consulted once this filter blocks, because || short-circuits, so a chain
		// of filters blocks as soon as any link blocks.
		return isCmccCloseSuccess || next.isBlocked();
	}
}
