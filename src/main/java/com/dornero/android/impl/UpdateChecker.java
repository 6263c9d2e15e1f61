/*
 * Asks the server for a newer version, normally at most once per 24 hours. The limit does not
 * apply when the game_type config is "1" or no check time is stored yet. With a network present,
 * it sends the package name, game_version and channel id to version/checkupdate.
 * UpdateResponseCallback then stores the check time and forwards the UpdateInfo or error to the
 * listener.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.NetworkUtil;
import com.dornero.android.impl.bean.UpdateInfo;

import java.util.HashMap;

public final class UpdateChecker {

	public UpdateChecker(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Receives either the parsed UpdateInfo or the ServerError of a request that was actually
	 * sent; skipped checks call neither method.
	 */
	interface UpdateCheckListener {
		void onUpdate(UpdateInfo update);

		void onError(ServerError error);
	}

	SkynetPlugin plugin;

	public final void checkForUpdate(final UpdateCheckListener listener) {
		if (NetworkUtil.isNetworkAvailable(plugin.getApplicationContext())) {
			long lastCheckTime = plugin.getApplicationContext()
					.getSharedPreferences("skynet", 0).getLong(
							"last_check_update_time", -1L);
			// 86,400,000 ms is 24 hours. For example, a check 10 hours ago gives a span of
			// 36,000,000, which is under the limit, so the request is skipped unless game_type is
			// "1". A missing time reads as -1 and always allows the check.
			long span = System.currentTimeMillis() - lastCheckTime;
			boolean okToCheck = UserSession.getInstance().getConfig("game_type").trim()
					.equals("1")
					|| lastCheckTime == -1L
					|| span >= 86400000L;

			if (okToCheck) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("game_uri", plugin.getApplicationContext()
						.getPackageName());
				params.put("internal_version",
						UserSession.getInstance().getConfig("game_version"));
				params.put("channel_id",
						UserSession.getInstance().getChannelId());
				HttpHelper
						.requestAsync(
								"GET",
								"version/checkupdate",
								params,
								256,
								UpdateInfo.class,
								new UpdateResponseCallback(this,
										listener));
			} else {
				if (SdkConfig.DEBUG) {
					Log.d("UpdateChecker",
							"update checked in less than a day");
				}
			}
		} else {
			if (SdkConfig.DEBUG) {
				Log.d("UpdateChecker",
						"network no available, checking is aborted");
			}
		}
	}
}
