package com.dornero.android.user.impl;

import com.s1.lib.internal.HttpHelper;

import java.util.HashMap;

/**
 * Sends the game's current data (POST game/trace_data).
 */
final class TraceDataRunnable implements Runnable {

	final UserPlugin plugin;
	private final HashMap<String, String> parameters;

	TraceDataRunnable(UserPlugin plugin, HashMap<String, String> parameters) {
		this.plugin = plugin;
		this.parameters = parameters;
	}

	@Override
	public void run() {
		HttpHelper.request("POST", "game/trace_data", parameters, 4353);
	}
}
