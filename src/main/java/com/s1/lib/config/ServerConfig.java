package com.s1.lib.config;

import android.content.Context;

import com.s1.lib.internal.UserSession;

/**
 * Base URLs of the SDK's servers, set by SdkConfig.init from the settings asset.
 */
public final class ServerConfig {
	public static String serverUrl;
	public static String apiHost;
	public static String cdnHost;
	public static String imageHost;
	public static String fileHost;
	public static String socketHost;

	/** Where the address list of the app's game type is published. */
	public static String getAddressUrl(Context context) {
		String gameType = UserSession.getInstance().getConfig("game_type");
		return getAddressUrl(Integer.parseInt(gameType == null ? "1" : gameType.trim()));
	}

	public static String getAddressUrl(int gameType) {
		return cdnHost + "address/" + gameType;
	}
}
