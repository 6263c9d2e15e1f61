/*
 * Blocks when the payment method's plugin, fetched from PluginHost by plugin name and cast to
 * AbstractPaymentPlugin, reports that it is not initialized; otherwise the wrapped upstream filter
 * decides.
 */
package com.dornero.android.payment.frame.filter;

import android.content.Context;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.dornero.android.payment.frame.bean.PaymentMethod;

/**
 * 该过滤器用来检查支付插件是否已经初始化
 * <p>要求：</p>
 * <ul>
 * <li>如果插件的isInitialized方法返回false，则不允许</li>
 * <li>如果获取插件或调用该方法出错，不阻止</li>
 * </ul>
 */
public final class PluginInitFilter extends PaymentFilter {

    private PaymentFilter next;

    public PluginInitFilter(PaymentFilter upstream) {
        super(upstream.getPaymentMethod(), upstream.getPayContext());
        next = upstream;
    }

    @Override
    public final boolean isBlocked() {
        final PaymentMethod bean = getPaymentMethod();
        final String checkType = bean.pluginName;
        boolean isInitialized = true;
        // Any exception while fetching, casting or querying the plugin, including a null plugin,
        // leaves isInitialized true, so errors never block here.
        try {
            AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) PluginHost
                    .getInstance((Context) null).getPlugin(checkType);
            isInitialized = plugin.isInitialized();
        } catch (Exception e) {
        }

        return !isInitialized || next.isBlocked();
    }

}
