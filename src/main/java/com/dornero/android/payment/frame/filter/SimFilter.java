/*
 * Blocks a payment method when the device SIM type given to the constructor is not in the method's
 * supportedSimType list. The list is parsed from a comma-separated string of integers on every
 * call. A missing or all-blank list lets the method through, and the wrapped upstream filter
 * decides otherwise.
 */
package com.dornero.android.payment.frame.filter;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.dornero.android.payment.frame.bean.PaymentMethod;

/**
 * 该过滤器用来检查客户端的sim卡类型
 * <p>要求：</p>
 * <ul>
 * <li>如果支付方式配置了支持的sim类型，而当前sim类型不在其中，则不允许</li>
 * <li>其它情况，不阻止</li>
 * </ul>
 */
public final class SimFilter extends PaymentFilter {

    private PaymentFilter upstream;

    private int simType;

    public SimFilter(PaymentFilter upstream, int simType) {
        super(upstream.getPaymentMethod(), upstream.getPayContext());
        this.upstream = upstream;
        this.simType = simType;
	}

	@Override
	public final boolean isBlocked() {
		boolean isSupported = false;

		final int simType = this.simType;

		final PaymentMethod bean = getPaymentMethod();
		int[] supportedSupportedSim = null;
        // For example, " 1, 3,,2" splits into four parts and the blank part is skipped, giving
        // [1,3,2]. SIM type 3 then passes and 4 blocks.
        if (!TextUtils.isEmpty(bean.supportedSimType)) {
            String[] split = bean.supportedSimType.split(",");
            if (split != null && split.length > 0) {
                int tSIMs[] = new int[split.length];
                int count = 0;
                for (String sim : split) {
                    sim = sim.trim();
                    if (!TextUtils.isEmpty(sim)) {
                        // A part that is not an integer makes Integer.valueOf throw
                        // NumberFormatException, which isBlocked does not catch.
                        tSIMs[count] = Integer.valueOf(sim);
                        count++;
                    }
                }
                // Only the filled slots are copied, so skipped blanks cannot leave trailing zeros
                // that would match SIM type 0.
                if (count > 0) {
                    supportedSupportedSim = new int[count];
                    System.arraycopy(tSIMs, 0, supportedSupportedSim, 0, supportedSupportedSim.length);
                }
            }
        }

        if (supportedSupportedSim != null) {
            for (int sim : supportedSupportedSim) {
                if (sim == simType) {
                    isSupported = true;
                    break;
                }
            }
        } else {
            if (SdkConfig.DEBUG) {
                Log.w("SimFilter", "need sim filter, but no supported sim types");
            }
            // 未配置支持的sim类型时不阻止
            isSupported = true;
        }

        return !isSupported || upstream.isBlocked();
	}
}
