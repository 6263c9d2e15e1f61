/*
 * Blocks a payment when the amount already paid through this method today or this month, plus the
 * product's price, would use up the configured daily or monthly limit. Paid totals are summed from
 * p_paid_records through the plugin's database handler, matching _date by a date prefix and
 * _method by methodId. Test mode swaps in the test limits.
 */
package com.dornero.android.payment.frame.filter;

import android.database.Cursor;

import com.s1.lib.config.SdkConfig;
import com.dornero.android.payment.frame.PaymentPlugin;
import com.dornero.android.payment.frame.bean.PaymentMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PaidAmountFilter extends PaymentFilter {

	/**
	 * These formats produce prefixes that are matched with LIKE against _date, so stored dates
	 * must begin in the same yyyy-MM-dd layout.
	 */
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(
			"yyyy-MM", Locale.CHINA);

	private PaymentFilter upstream;

	public PaidAmountFilter(PaymentFilter upstream) {
		super(upstream.getPaymentMethod(), upstream.getPayContext());
		this.upstream = upstream;
	}

	@Override
	public final boolean isBlocked() {
		boolean reject = false; // 是否超出了允许充值的额度

		PaymentMethod bean = getPaymentMethod();

		// A null or non-positive limit disables that check.
		Float maxAmount = SdkConfig.TEST_MODE ? bean.testLimitDay : bean.limitDay;
		Float maxAmountThisMonth = SdkConfig.TEST_MODE ? bean.testLimitMonth : bean.limitMonth;
        
        if (!reject && maxAmount != null && maxAmount > 0f) {
            // For example, with a limit of 30 and 25 already paid today, a price of 6 gives
            // 30-25-6 = -1 < 0.001 and blocks, while a price of 4 leaves 1 and passes. The 0.001
            // margin also blocks a price that exactly uses up the remainder.
            reject = (maxAmount - paidToday(bean) - getPayContext().product.price) < 0.001 ? true : false;
        }

        // The monthly check runs only when the daily check did not already block.
        if (!reject && maxAmountThisMonth != null && maxAmountThisMonth > 0f) {
            reject = (maxAmountThisMonth - paidThisMonth(bean) - getPayContext().product.price) < 0.001 ? true : false;
        }

		return reject || upstream.isBlocked();
	}

	private static double paidToday(PaymentMethod bean) {
		double paid = 0;
		final String dayDateString = DAY_FORMAT.format(new Date());
		Cursor cursor = PaymentPlugin
				.getInstance()
				.getDatabaseHandler()
				.rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = "
						+ bean.methodId,
						new String[] { dayDateString + "%" });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				try {
					// Any exception while reading the sum leaves paid at zero.
					paid = cursor.getDouble(0);
				} catch (Exception e) {
				}
			}
			cursor.close();
		}

		return paid;
	}

	private static double paidThisMonth(PaymentMethod bean) {
		double paid = 0;
		final String monthDateString = MONTH_FORMAT.format(new Date());
		Cursor cursor = PaymentPlugin
				.getInstance()
				.getDatabaseHandler()
				.rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records WHERE _date LIKE ? AND _method = "
						+ bean.methodId,
						new String[] { monthDateString + "%" });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				try {
					paid = cursor.getDouble(0);
				} catch (Exception e) {
				}
			}
			cursor.close();
		}

		return paid;
	}

}
