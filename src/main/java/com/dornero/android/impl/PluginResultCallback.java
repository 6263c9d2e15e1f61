/*
 * Adapts an internal HTTP result to the plugin-level callback by wrapping it in a PlayerInfo.
 * Success gives status OK with the response cast to String. Failure gives status ERROR with the
 * ServerError serialised to JSON.
 */
package com.dornero.android.impl;

import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;

final class PluginResultCallback implements ResultCallback {
	final SkynetPlugin plugin;
	private final com.s1.lib.plugin.ResultCallback callback;

	PluginResultCallback(SkynetPlugin plugin,
			com.s1.lib.plugin.ResultCallback callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object obj) {
		// With a null plugin callback, both outcomes become no-ops.
		if (this.callback != null) {
			PlayerInfo playerInfo = new PlayerInfo(
					PlayerInfo.Status.OK, (String) obj);
			this.callback.onHandlePluginResult(playerInfo);
		}
	}

	@Override
	public final void onFailure(ServerError serverError) {
		if (this.callback != null) {
			PlayerInfo playerInfo = new PlayerInfo(
					PlayerInfo.Status.ERROR, new JsonMapper()
							.toJson(serverError));
			this.callback.onHandlePluginResult(playerInfo);
		}
	}
}
