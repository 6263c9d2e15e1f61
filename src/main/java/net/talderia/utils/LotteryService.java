/*
 * Background service that keeps a thread polling a stored timestamp every three minutes and posts
 * a notification opening MainActivity once 16 hours have passed since that timestamp. The
 * timestamp lives in shared preferences under TAG and LAST_TIME_KEY. The first poll creates it if
 * it is missing, and each notification resets it to the current time. The thread is static, so
 * repeated start requests reuse a running thread instead of starting a second one.
 */
package net.talderia.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import net.talderia.frame.util.LMLog;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.MainActivity;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.indie.R;

public class LotteryService extends Service {

	public static final String TAG = LotteryService.class.getName();
	public static String LAST_TIME_KEY = "LastTime";
	private long lastTime;

	private Context context;

	private static Thread lotteryThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// a finished thread cannot be started again, so build a new one
		if (lotteryThread == null || lotteryThread.getState() == Thread.State.TERMINATED) {
			lotteryThread = new Thread() {
				@Override
				public void run() {
					long t = 0;
					LMLog.d("LotteryService start");
					// 3600000 * 16 is 16 hours in milliseconds. Because t starts at 0, the body
					// runs at least once and includes at least one three-minute sleep. Example: a
					// stored time 17 hours old gives t of 61,200,000 on the first pass, so the
					// loop ends after that sleep.
					while (3600000 * 16 > t) {
						try {
							LMLog.e("onStart run");
							String str = SangoShare.getInstance()
									.getValueFromSharedPreferences(context,
											TAG, LAST_TIME_KEY);
							LMLog.d("str: " + str);
							if (null != str) {
								lastTime = Long.parseLong(str);
							} else {
								lastTime = System.currentTimeMillis();
								SangoShare.getInstance()
										.putValueToSharedPreferences(
												context,
												TAG,
												LAST_TIME_KEY,
												(lastTime + ""));
							}

							t = Math
									.abs((lastTime - System.currentTimeMillis()));
							LMLog.d("t:" + t + "-lastTime:" + lastTime);
							Thread.sleep(3 * 60 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							LMLog.e("e:" + (null == e ? null : e.getMessage()));
						}
					} // end while

					if (null != context) {
						LMLog.d("start \tSystemCommonUtils.setNotify");
						HashMap<String, String> values = new HashMap<String, String>();
						values.put(TAG, TAG);
						SystemCommonUtils.setNotify("爆笑三国斗地主",
								"主公，敌将已发来战书，请速回营应战", context, MainActivity.class,
								R.drawable.ic_launcher, values);
						SangoShare.getInstance().putValueToSharedPreferences(
								context, TAG, LAST_TIME_KEY,
								(System.currentTimeMillis() + ""));
					}
				}// end run
			};
		}

		if (!lotteryThread.isAlive()) {
			lotteryThread.start();
		}
	}

}
