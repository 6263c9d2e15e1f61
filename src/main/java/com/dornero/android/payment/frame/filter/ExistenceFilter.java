/*
 * Blocks a payment method whose server config entry is absent or incomplete, and otherwise defers
 * to the wrapped upstream filter. The method's payConfigKey selects one value map from the shared
 * pay context's payConfig, and each value in that map is checked.
 */
package com.dornero.android.payment.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.dornero.android.payment.frame.bean.PaymentMethod;

import java.util.HashMap;

/**
 * 该过滤器用来检查是否有该支付方式的开关，以及必要的配置。
 * <p>
 * 要求：
 * <ul>
 * <li>如果该支付方式没有配置键，不阻止</li>
 * <li>如果payConfig中找不到该键，则认为该支付方式处于“关闭”的情况，将阻止</li>
 * <li>如果对应的配置中有值为null或空字符串，将阻止</li>
 * <li>其它情况，不阻止</li>
 * </ul>
 * </p>
 */
public final class ExistenceFilter extends PaymentFilter {

    private static final String TAG = "ExistenceFilter";
    private PaymentFilter upstream;

    public ExistenceFilter(PaymentFilter upstream) {
        super(upstream.getPaymentMethod(), upstream.getPayContext());
        this.upstream = upstream;
    }

    @Override
    public final boolean isBlocked() {
        final PaymentMethod bean = getPaymentMethod();
        String serverFeeShort = bean.payConfigKey;

        boolean rejectBecauseKeyMissing = false;
        // An empty or null key means the method needs no server config, so this filter never
        // blocks it.
        if (TextUtils.isEmpty(serverFeeShort)) {
            rejectBecauseKeyMissing = false;
        } else {
            HashMap<String, HashMap<String, Object>> payConfig = getPayContext().payConfig;
            // When payConfig itself is null, no lookup is done and this filter does not block.
            if (payConfig != null) {
                HashMap<String, Object> configValues = payConfig.get(serverFeeShort);
                if (configValues == null) {
                    if (SdkConfig.DEBUG) {
                        Log.e(TAG, "found no config key [" + serverFeeShort + "]");
                    }
                    rejectBecauseKeyMissing = true;
                } else {
                    // The loop stops at the first bad value. For example, {a:"1", b:""} blocks
                    // because b's toString is empty. A map whose values are all non-empty passes,
                    // and so does an empty map.
                    for (Object value : configValues.values()) {
                        if (value == null) {
                            if (SdkConfig.DEBUG) {
                                Log.e(TAG, "found null config in payConfig[" + serverFeeShort + "]");
                            }
                            rejectBecauseKeyMissing = true;
                            break;
                        }
                        if (TextUtils.isEmpty(value.toString())) {
                            if (SdkConfig.DEBUG) {
                                Log.e(TAG, "found empty string config in onfig[" + serverFeeShort + "]");
                            }
                            rejectBecauseKeyMissing = true;
                            break;
                        }
                    }
                }
            }
        }

        // Upstream is evaluated only when this filter did not block, since || short-circuits.
        return rejectBecauseKeyMissing || upstream.isBlocked();
    }

}
