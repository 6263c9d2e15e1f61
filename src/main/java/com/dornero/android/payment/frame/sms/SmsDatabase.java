/*
 * Records every SMS payment attempt in p_messages, stamped with PlayClock's played time, and
 * summarizes recent successful attempts for SmsFilter. Rows with _code -1 count toward the sms_ok
 * rules and all other codes count toward sms_not_ok. The _ign column, which SmsFilter sets to 1
 * once a window has passed, hides rows from later queries.
 */
package com.dornero.android.payment.frame.sms;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.DatabaseHandler;
import com.dornero.android.payment.frame.PaymentPlugin;

public final class SmsDatabase {

	/**
	 * Aggregate of the uncounted code -1 rows in one collecting window: the id of the last row
	 * read, the played time of the newest row, the summed amount and the row count.
	 */
	final static class SmsSummary {
		long id;
		long lastTime;
		float totalAmount;
		int count;
	}

	final static class SmsTally {
		long id;
		long lastTime;
		int count;
	}

	/**
	 * 将短信的金额和时间记录到数据库中
	 * 
	 * @param code
	 *            -1 的记录计入 sms_ok 统计，其它计入 sms_not_ok 统计
	 * @param size
	 *            金额
	 */
	public static void recordMessage(int code, int method, float size) {
		DatabaseHandler h = PaymentPlugin.getInstance().getDatabaseHandler();
		ContentValues values = new ContentValues();
		values.put("_code", code);
		values.put("_method", method);
		values.put("_amount", size);
		values.put("_t", PlayClock.getInstance().getPlayedTime());
		h.insert("p_messages",
				values);
	}

	/**
	 * The window is anchored at the newest uncounted success, not at the current time. With a
	 * newest _t of 1000 and collectingSeconds of 300, rows with _t from 700 to 1000 are summed.
	 * Returns null when no such row exists or none fall in the window.
	 */
	static SmsSummary findSmsSummary(long collectingSeconds) {
		SmsSummary summary = null;
		DatabaseHandler h = PaymentPlugin.getInstance().getDatabaseHandler();
		long lastTime = 0;
		Cursor cursor = h
				.rawQuery("SELECT _t FROM p_messages WHERE _code = -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
						null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				lastTime = cursor.getLong(0);
			}
			cursor.close();
		}
		// A newest _t of zero also makes this method return null, since zero doubles as the no-row
		// marker.
		if (lastTime != 0) { // 没有最后一条记录的时间，则不会继续查找
			cursor = h
					.rawQuery("SELECT _id, _amount FROM p_messages WHERE _code = -1 AND _ign = 0 AND _t >= ? AND _t <= ?",
							new String[] { String.valueOf(lastTime - collectingSeconds),
							String.valueOf(lastTime) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (summary == null) {
						summary = new SmsSummary();
					}
					summary.lastTime = lastTime;
					summary.totalAmount += cursor.getFloat(1);
					summary.count++;
					// 循环结束时为最后一条记录的id
					summary.id = cursor.getLong(0);
				}
				if (SdkConfig.DEBUG && summary != null) {
					Log.d("SmsData", "lastTimeSecs=" + summary.lastTime
							+ ", totalAmount=" + summary.totalAmount + ", count="
							+ summary.count + ", id=" + summary.id);
				}
				cursor.close();
			}
		}

		return summary;
	}
}
