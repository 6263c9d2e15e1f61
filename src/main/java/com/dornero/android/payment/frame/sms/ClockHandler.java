/*
 * Drives PlayClock on a background looper. Message 1 adds four seconds of played time and
 * reschedules itself four seconds later, and message 2 writes the played time to default
 * SharedPreferences.
 */
package com.dornero.android.payment.frame.sms;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

final class ClockHandler extends Handler {

	final PlayClock owner;

	ClockHandler(PlayClock owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.playedTime += 4;
			// Played time grows from startTime in steps of 4, so this holds on every second tick,
			// for example at 8 and 16.
			if ((owner.playedTime - owner.startTime) % 8 == 0) {
				// 每隔8秒发送存储消息，这样最多丢两条历史数据
				sendEmptyMessage(2);
			}
			sendEmptyMessageDelayed(1, 4000L);
			break;

		case 2:
			SharedPreferences.Editor editor = PreferenceManager
			.getDefaultSharedPreferences(owner.context).edit();
			editor.putLong("played_time", owner.playedTime);
			editor.commit();
			break;
		}
	}
}
