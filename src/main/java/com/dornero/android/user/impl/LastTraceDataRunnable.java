package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;

import java.io.FileInputStream;
import java.util.HashMap;

/**
 * Sends the game data written while offline (the file trace_current_time_properties, per
 * player id) for the last player, then drops the file.
 */
final class LastTraceDataRunnable implements Runnable {

	final UserPlugin plugin;

	LastTraceDataRunnable(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		HashMap<String, HashMap<String, String>> saved;
		FileInputStream in = null;
		try {
			in = plugin.appContext.openFileInput("trace_current_time_properties");
			saved = (HashMap<String, HashMap<String, String>>) UserPlugin.unSerializable(in);
			in.close();
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			return;
		}
		HashMap<String, String> parameters = saved == null ? null
				: saved.get(plugin.getUserHelper().getLastLoginUserId());
		if (parameters != null) {
			HttpHelper.request("POST", "game/trace_data", parameters, 4353);
		}
		plugin.appContext.deleteFile("trace_current_time_properties");
	}
}
