package com.s1.lib.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read by init from the asset skynet/config.properties: the server base URLs
 * (into ServerConfig), the debug flag, and the app's config values (UserSession.getConfig).
 */
public final class SdkConfig {

	public static final String SETTINGS_ASSET = "skynet/config.properties";

	public static final Properties settings = new Properties();

	public static boolean DEBUG;

	/** Where the SDK keeps the files it shares between its plugins (the app's files folder). */
	public static String DATA_DIR;
	/** Test mode (setting test_mode): the payment methods' test limits apply. */
	public static boolean TEST_MODE;

	public static synchronized void init(Context context) {
		settings.clear();
		try {
			InputStream in = context.getAssets().open(SETTINGS_ASSET);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the asset " + SETTINGS_ASSET, e);
		}
		DATA_DIR = context.getFilesDir().getPath();
		DEBUG = Boolean.parseBoolean(settings.getProperty("debug", "false"));
		TEST_MODE = Boolean.parseBoolean(settings.getProperty("test_mode", "false"));
		ServerConfig.serverUrl = settings.getProperty("server_url");
		ServerConfig.apiHost = settings.getProperty("api_host", ServerConfig.serverUrl);
		ServerConfig.cdnHost = settings.getProperty("cdn_host", ServerConfig.serverUrl);
		ServerConfig.imageHost = settings.getProperty("image_host", ServerConfig.serverUrl);
		ServerConfig.fileHost = settings.getProperty("file_host", ServerConfig.serverUrl);
		ServerConfig.socketHost = settings.getProperty("socket_host", ServerConfig.serverUrl);
	}

	/**
	 * Whether a login is held for the game: the game then gets its open id and session id after
	 * each login (setting hold_login, on unless set to false).
	 */
	public static boolean isHoldLogin() {
		return Boolean.parseBoolean(settings.getProperty("hold_login", "true"));
	}

	/** Online mode (setting online_mode): the game logs its players in and sells by server. */
	public static boolean isOnlineMode() {
		return Boolean.parseBoolean(settings.getProperty("online_mode", "false"));
	}

	/** Whether payment plugins send the SDK's order id (setting use_order_id). */
	public static boolean useOrderId() {
		return Boolean.parseBoolean(settings.getProperty("use_order_id", "false"));
	}
}
