package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;

import java.util.HashMap;

/**
 * Asks where the game document of a key is (GET game/document/get, {result: {url}}) and
 * downloads it; the handler gets its bytes on the main thread.
 */
final class DownloadDocumentRunnable implements Runnable {

	final UserPlugin plugin;
	private final String key;
	private final com.s1.lib.plugin.ResultCallback handler;

	DownloadDocumentRunnable(UserPlugin plugin, String key, com.s1.lib.plugin.ResultCallback handler) {
		this.plugin = plugin;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		Object reply = HttpHelper.requestObject("GET", "game/document/get", params, 257, null);
		byte[] data = null;
		if (!(reply instanceof ServerError)) {
			try {
				data = plugin.downloadFile(plugin.getUrlFromJson((String) reply));
			} catch (Exception e) {
				reply = e;
			}
		}
		final PlayerInfo result = data != null ? new PlayerInfo(PlayerInfo.Status.OK, data)
				: new PlayerInfo(PlayerInfo.Status.ERROR, String.valueOf(reply));
		if (handler != null) {
			plugin.post(new Runnable() {
				@Override
				public void run() {
					handler.onHandlePluginResult(result);
				}
			});
		}
	}
}
