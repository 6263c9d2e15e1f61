package com.dornero.android.user.sina;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.plugin.Plugin;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

/**
 * The server's requests of the Sina Weibo login.
 */
public final class SinaRequest {

	/**
	 * Asks the server for the address of the Weibo sign-in page (sns/getSinaAuthUrl); callback
	 * gets a SocialLoginInfo whose redirect holds it.
	 */
	public static void requestUrl(Plugin plugin, HashMap<String, ?> params, ResultCallback callback) {
		HttpHelper.requestAsync("GET", "sns/getSinaAuthUrl", params, 4352, SocialLoginInfo.class, callback);
	}
}
