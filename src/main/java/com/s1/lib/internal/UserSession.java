package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.s1.lib.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's state for this app: its config (the settings asset, plus values set and committed by
 * the app such as the consumer key), the login values of the current user, and the current
 * activity.
 */
public final class UserSession {

	private static UserSession instance;

	private final Context context;

	private final SharedPreferences prefs;

	private final HashMap<String, String> config = new HashMap<String, String>();

	private final HashMap<String, String> pending = new HashMap<String, String>();

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	private Activity currentActivity;

	private UserSession(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("skynet_session", Context.MODE_PRIVATE);
		for (String name : SdkConfig.settings.stringPropertyNames()) {
			config.put(name, SdkConfig.settings.getProperty(name));
		}
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			config.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
	}

	/** One session per application. */
	public static synchronized UserSession init(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new UserSession(context.getApplicationContext());
		}
		return instance;
	}

	public static UserSession getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setConfig(String name, String value) {
		pending.put(name, value);
	}

	/** Makes the values given to setConfig current and keeps them for the next start. */
	public synchronized void commit() {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, String> entry : pending.entrySet()) {
			config.put(entry.getKey(), entry.getValue());
			editor.putString(entry.getKey(), entry.getValue());
		}
		pending.clear();
		editor.commit();
	}

	public synchronized String getConfig(String name) {
		return config.get(name);
	}

	public String getConsumerKey() {
		return getConfig("consumer_key");
	}

	public String getConsumerSecret() {
		return getConfig("consumer_secret");
	}

	public String getAppKey() {
		return getConsumerKey();
	}

	public String getChannelId() {
		return getConfig("channel_id");
	}

	public String getSdkVersion() {
		return getConfig("sdk_version");
	}

	/** A value the SDK put in this session, else the config value of that name. */
	public synchronized Object getValue(String name) {
		Object value = values.get(name);
		return value != null ? value : config.get(name);
	}

	public synchronized void putValue(String name, Object value) {
		values.put(name, value);
	}

	public void put(String name, Object value) {
		putValue(name, value);
	}

	public String getToken() {
		return (String) getValue("access_token");
	}

	public String getTokenSecret() {
		return (String) getValue("token_secret");
	}

	public boolean isLoggedIn() {
		return Boolean.TRUE.equals(getValue("is_token_ready"));
	}

	public String getUdid() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The device id that the social logins send. */
	public String getUuid() {
		return com.s1.lib.util.DeviceInfo.getDeviceId(context);
	}

	/** A random id made on the first call and kept from then on. */
	public synchronized String getNudid() {
		String nudid = prefs.getString("nudid", null);
		if (nudid == null) {
			nudid = UUID.randomUUID().toString();
			prefs.edit().putString("nudid", nudid).commit();
		}
		return nudid;
	}

	public String getUserAgent() {
		return context.getPackageName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
				+ ") skynet/" + getSdkVersion();
	}

	public synchronized void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public synchronized Activity getCurrentActivity() {
		return currentActivity;
	}

	@SuppressWarnings("unchecked")
	public <T> T getConfigValue(String name) {
		return (T) getValue(name);
	}

	/** The config value, or "" when there is none. */
	public String getConfigString(String name) {
		String value = getConfig(name);
		return value == null ? "" : value;
	}

	public String getProperty(String name) {
		return getConfig(name);
	}

	public String getChannel() {
		return getChannelId();
	}

	public void setErrorCode(long code) {
		putValue("error_code", Long.valueOf(code));
	}

	public String getUserId() {
		return (String) getValue("user_id");
	}

	public void attachActivity(Activity activity) {
		setCurrentActivity(activity);
	}
}
