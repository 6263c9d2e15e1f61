package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;

import java.util.HashMap;

/**
 * Uploads a game document under its key (POST game/document/store); the handler hears OK or
 * the server's error.
 */
final class StoreDocumentRunnable implements Runnable {

	final UserPlugin plugin;
	private final String key;
	private final byte[] content;
	private final com.s1.lib.plugin.ResultCallback handler;

	StoreDocumentRunnable(UserPlugin plugin, String key, byte[] content, com.s1.lib.plugin.ResultCallback handler) {
		this.plugin = plugin;
		this.key = key;
		this.content = content;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		HttpHelper.uploadAsync(key, content, "game/document/store", 257, params, new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if (handler != null) {
					handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK, result));
				}
			}

			@Override
			public void onFailure(ServerError error) {
				if (handler != null) {
					handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, error.toString()));
				}
			}
		});
	}
}
