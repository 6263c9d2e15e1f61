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
		DEBUG = Boolean.parseBoolean(settings.getProperty("debug", "false"));
		ServerConfig.serverUrl = settings.getProperty("server_url");
		ServerConfig.apiHost = settings.getProperty("api_host", ServerConfig.serverUrl);
		ServerConfig.cdnHost = settings.getProperty("cdn_host", ServerConfig.serverUrl);
		ServerConfig.imageHost = settings.getProperty("image_host", ServerConfig.serverUrl);
		ServerConfig.fileHost = settings.getProperty("file_host", ServerConfig.serverUrl);
		ServerConfig.socketHost = settings.getProperty("socket_host", ServerConfig.serverUrl);
	}
}
