/*
 * Blocks SMS payments that exceed the server-configured limits, using the p_messages records
 * written by SmsDatabase and the played-time clock. The sms_not_ok rule counts uncounted rows with
 * codes other than -1, and the sms_ok rule sums uncounted -1 rows within a collecting window.
 * Either rule blocks only while the newest relevant record is within its window of played seconds.
 * After that window passes, the counted rows are marked _ign = 1 so they stop counting, and the
 * payment is allowed. Upstream is asked only when neither rule blocks.
 */
package com.dornero.android.payment.frame.sms;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.DatabaseHandler;
import com.dornero.android.payment.frame.PaymentPlugin;
import com.dornero.android.payment.frame.filter.PaymentFilter;

public final class SmsFilter extends PaymentFilter {

    private PaymentFilter upstream;
    private Context context;

    public SmsFilter(PaymentFilter upstream) {
        super(upstream.getPaymentMethod(), upstream.getPayContext());
        this.upstream = upstream;
        // The context comes from the plugin singleton, so PaymentPlugin must be set up before any
        // SmsFilter is built.
        context = PaymentPlugin.getInstance().getApplicationContext();
    }

    @Override
    public final boolean isBlocked() {
        boolean reject = false;

        SmsConfig.NotOkConfig notOkConfig;
        SmsConfig.OkConfig okConfig;
        // getConfig returns null when both the stored and the local config fail to parse; the
        // sms checks are then skipped and upstream decides.
        SmsConfig config = SmsConfigReader.getConfig(context);
        if (config == null) {
            return upstream.isBlocked();
        }

        notOkConfig = config.notOkConfig;
        if (notOkConfig.isEffective) {
            int code = getPaymentMethod().methodId;
            DatabaseHandler h = PaymentPlugin.getInstance().getDatabaseHandler();
            long lastTime = 0;
            // The newest uncounted non-success record gives the time from which the not-ok window
            // is measured.
            Cursor cursor = h
                    .rawQuery("SELECT _t FROM p_messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                            null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    lastTime = cursor.getLong(0);
                }
                cursor.close();
            }
            SmsDatabase.SmsTally tally = null;
            if (lastTime != 0) { // 没有最后一条记录的时间，则不会继续查找
                // Unlike the sms_ok query, this one has no time bound: every uncounted non-success
                // row is counted, and id ends as the last row the cursor returns.
                cursor = h
                        .rawQuery("SELECT _id FROM p_messages WHERE _code != -1 AND _ign = 0",
                                null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (tally == null) {
                            tally = new SmsDatabase.SmsTally();
                        }
                        tally.count++;
                        tally.lastTime = lastTime;
                        tally.id = cursor.getLong(0);
                    }
                    cursor.close();
                }
            }
            if (tally != null) {
                // For example, with maxTransactions 3, three uncounted failures block while played
                // time minus the newest record's _t is at most effectiveSeconds, such as 100
                // seconds later against 600.
                boolean exceedMaxTransactions = tally.count >= notOkConfig.maxTransactions;
                if (exceedMaxTransactions) {
                    if (SdkConfig.DEBUG) {
                        Log.w("SmsFilter",
                                "sms_not_ok, exceeds max transactions, count=" + tally.count + ", max=" + notOkConfig.maxTransactions);
                    }
                }

				boolean isStillEffective = ((PlayClock.getInstance()
                                .getPlayedTime() - tally.lastTime) <= notOkConfig.effectiveSeconds);
				if (SdkConfig.DEBUG) {
					if (isStillEffective && exceedMaxTransactions) {
						Log.w("SmsFilter", "sms_not_ok, is still effective, passed seconds="
                                        + (PlayClock.getInstance().getPlayedTime() - tally.lastTime) + ", effective seconds="
                                        + notOkConfig.effectiveSeconds);
                    }
                }
                if (exceedMaxTransactions) {
                    if (isStillEffective) {
                        reject = true;
                    } else { // 超出规定时间，旧记录置为无效
                        // Only rows up to the last id read are cleared, so rows with a higher id
                        // stay counted.
                        long id = tally.id;
                        PaymentPlugin.getInstance().getDatabaseHandler()
                                .execSQL("UPDATE p_messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= " + id, null);
                    }
                }
            }
        } else {
            if (SdkConfig.DEBUG) {
                Log.i("SmsFilter", getPaymentMethod() + " sms non ok not effective");
            }
        }

        // The sms_ok check is skipped once sms_not_ok has blocked, so no success rows are cleared
        // in that call.
        if (!reject) {
            okConfig = config.okConfig;
            if (okConfig.isEffective) {
                int code = getPaymentMethod().methodId;
                // The summary window is anchored at the newest uncounted success rather than the
                // current time.
                SmsDatabase.SmsSummary summary = SmsDatabase.findSmsSummary(okConfig.collectingSeconds);
                if (summary != null) {
                    // The amount counts as reached when the total is at or within 0.001 of
                    // maxAmount, so a total of 9.9995 against a maximum of 10 counts as reached.
                    boolean exceedAmount = summary.totalAmount >= okConfig.maxAmount || Math.abs(summary.totalAmount - okConfig.maxAmount) < 0.001f;
                    boolean exceedMaxTransactions = summary.count >= okConfig.maxTransactions;
                    boolean isStillEffective = ((PlayClock.getInstance()
                            .getPlayedTime() - summary.lastTime) <= okConfig.excludedSeconds);
					if (SdkConfig.DEBUG) {
						if (exceedAmount) {
							Log.w("SmsFilter",
                                    "sms_ok, exceeds amount, amount=" + summary.totalAmount + ", max=" + okConfig.maxAmount);
                        }
                        if (exceedMaxTransactions) {
                            Log.w("SmsFilter",
                                    "sms_ok, exceeds max transactions, count=" + summary.count + ", max=" + okConfig.maxTransactions);
                        }
                        if (isStillEffective && (exceedAmount || exceedMaxTransactions)) {
                            Log.w("SmsFilter",
                                    "sms_ok, is still effective, passed seconds=" + (PlayClock
                                            .getInstance()
                                            .getPlayedTime() - summary.lastTime)
                                            + ", effective seconds=" + okConfig.excludedSeconds);
                        }
                    }
                    // Reaching either limit blocks while the newest success is within
                    // excludedSeconds. Afterwards the rows up to summary.id are ignored and the
                    // payment goes ahead. For example, a count of 5 with maxTransactions 5, after
                    // 400 seconds against an excludedSeconds of 300, clears them.
                    if (exceedAmount || exceedMaxTransactions) {
                        if (isStillEffective) {
                            reject = true;
                        } else { // 超出规定时间，旧记录置为无效
                            long id = summary.id;
                            PaymentPlugin.getInstance().getDatabaseHandler()
                                    .execSQL("UPDATE p_messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= "
                                            + id, null);
                        }
                    }
                }
            } else {
                if (SdkConfig.DEBUG) {
                    Log.i("SmsFilter", getPaymentMethod() + " sms ok not effective");
                }
            }
        }

        return reject || upstream.isBlocked();
    }
}
