package net.talderia.frame.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;
import java.util.UUID;

/**
 * Device helpers over the Android APIs: ids, preferences, network state, toast, vibration, volume,
 * brightness, dialing, notifications and exit.
 */
public class SystemCommonUtils {
	private static final String SHARED_NAME = "SystemCommonUtils";

	public interface PowerListener {
		void onPowerChanged(float fRate);
	}

	private static TelephonyManager telephony(Context ctxt) {
		return (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI(Context ctxt) {
		try {
			String s = telephony(ctxt).getDeviceId();
			return s == null ? "" : s;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNativePhoneNumber(Context ctxt) {
		try {
			return telephony(ctxt).getLine1Number();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvidersName(Context ctxt) {
		return telephony(ctxt).getSimOperatorName();
	}

	public static String getMacID(Context ctxt) {
		WifiManager wm = (WifiManager) ctxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** A random id made once per install and kept in the preferences, after the channel id if given. */
	public static String getUUID(Context ctxt, String sChannelID) {
		String uuid = getSharedValue(ctxt, SHARED_NAME, "uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			setSharedValue(ctxt, SHARED_NAME, "uuid", uuid);
		}
		return sChannelID == null ? uuid : sChannelID + uuid;
	}

	/** A meta-data value of the application in the manifest, or null. */
	public static String getParamValue(Context ctxt, String sParamName) {
		try {
			ApplicationInfo ai = ctxt.getPackageManager().getApplicationInfo(ctxt.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = ai.metaData == null ? null : ai.metaData.get(sParamName);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getSharedValue(Context ctxt, String sShareName, String sKey) {
		return ctxt.getSharedPreferences(sShareName, Context.MODE_PRIVATE).getString(sKey, null);
	}

	public static void setSharedValue(Context ctxt, String sShareName, String sKey, String sValue) {
		SharedPreferences.Editor ed = ctxt.getSharedPreferences(sShareName, Context.MODE_PRIVATE).edit();
		ed.putString(sKey, sValue);
		ed.commit();
	}

	/** Reports the battery level, 0 to 1, now and on each change. */
	public static void setPowerListener(Context ctxt, final PowerListener listener) {
		ctxt.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				listener.onPowerChanged(scale > 0 ? (float) level / scale : 0);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static boolean isNetworkConnected(Context ctxt) {
		ConnectivityManager cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the system's mobile network settings for the user to switch the network on. */
	public static void openNetwork(Context ctxt, int iType) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctxt.startActivity(intent);
	}

	/** Hands the text and its duration in ms to the toast service named by sServiceClass. */
	public static void showToast(Context ctxt, String sServiceClass, String sContent, int iDuration) {
		Intent intent = new Intent();
		intent.setClassName(ctxt, sServiceClass);
		intent.putExtra("content", sContent);
		intent.putExtra("duration", iDuration);
		ctxt.startService(intent);
	}

	public static void vibrate(Context ctxt, int iTime) {
		Vibrator v = (Vibrator) ctxt.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) v.vibrate(iTime);
	}

	public static void adjustVol(Context ctxt, boolean bUp) {
		AudioManager am = (AudioManager) ctxt.getSystemService(Context.AUDIO_SERVICE);
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				bUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/** Steps the window's brightness by a tenth, within 0.1 to 1. */
	public static void adjustBrt(final Activity activity, final boolean bUp) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				float brt = lp.screenBrightness < 0 ? 0.5F : lp.screenBrightness;
				lp.screenBrightness = Math.max(0.1F, Math.min(1F, brt + (bUp ? 0.1F : -0.1F)));
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	public static void callActivity(Context ctxt, String sPhoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sPhoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctxt.startActivity(intent);
	}

	/** Posts a notification that opens cls with values as extras. */
	public static void setNotify(String sTitle, String sContent, Context ctxt, Class<?> cls, int iIcon,
			Map<String, String> values) {
		Intent intent = new Intent(ctxt, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (Map.Entry<String, String> e : values.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		PendingIntent pi = PendingIntent.getActivity(ctxt, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(SHARED_NAME, sTitle,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(ctxt, SHARED_NAME);
		} else {
			builder = new Notification.Builder(ctxt);
		}
		builder.setSmallIcon(iIcon).setContentTitle(sTitle).setContentText(sContent)
				.setContentIntent(pi).setAutoCancel(true);
		nm.notify(iIcon, builder.build());
	}

	/** Whether the stage point (x, y) lies on the actor. */
	public static boolean isActorContainsPoints(Actor actor, float x, float y) {
		Vector2 p = actor.stageToLocalCoordinates(new Vector2(x, y));
		return p.x >= 0 && p.y >= 0 && p.x < actor.getWidth() && p.y < actor.getHeight();
	}

	public static void exit() {
		Process.killProcess(Process.myPid());
	}
}
