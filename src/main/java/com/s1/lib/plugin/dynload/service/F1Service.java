package com.s1.lib.plugin.dynload.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.s1.lib.util.AppUtil;
import com.s1.lib.util.LogUtil;

/**
 * Foreground service whose only job is an ongoing notification that reopens the app's launcher
 * activity.
 */
public class F1Service extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String tipText = AppUtil.getAppName(this) + "游戏运行中";
		int iconId = AppUtil.getAppIconId(this);
		// 0 means no app icon was found. A system icon is used instead so the notification still
		// has one.
		if(iconId == 0)
			iconId = android.R.drawable.stat_notify_more;
		// Any failure, such as a null launch intent, is logged. The service then stays out of the
		// foreground but still returns normally.
		try {
			Notification notification = new Notification();
			notification.icon = iconId;
			notification.tickerText = tipText;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			Intent it = getPackageManager().getLaunchIntentForPackage(getPackageName());
			it.setPackage(null);
			it.addCategory(Intent.CATEGORY_LAUNCHER);  
			it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);  
			PendingIntent pi = PendingIntent.getActivity(this, 0, it, 0);
			notification.setLatestEventInfo(this, tipText, "点击返回", pi);
			startForeground(1, notification);
		} catch (Exception e) {
			LogUtil.error("F1Service", "onStartCommand", e);
		}
		// The system does not restart this service if its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.debug("F1Service", "onDestroy");
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification of this app, not only the foreground one.
		nm.cancelAll();
	}
}
