package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.UserSession;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

/**
 * Asks the server for a QQ social login (sns/social_login); its answer, the address of the QQ
 * page to sign in on, reaches callback on the main thread.
 */
final class QQLoginTask implements Runnable {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private final ResultCallback callback;

	QQLoginTask(QQUserPlugin plugin, String channelId, String deviceIdentifier, String password,
			String nickname, String type, ResultCallback callback) {
		params.put("channel_id", channelId);
		params.put("device_identifier", deviceIdentifier);
		params.put("password", password);
		params.put("nickname", nickname);
		params.put("type", type);
		this.callback = callback;
	}

	@Override
	public void run() {
		params.put("udid", UserSession.getInstance().getUdid());
		params.put("nudid", UserSession.getInstance().getNudid());
		HttpHelper.requestAsync("POST", "sns/social_login", params, 4352, SocialLoginInfo.class, callback);
	}
}
