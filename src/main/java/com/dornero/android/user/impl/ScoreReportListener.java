package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.LogUtil;

/**
 * The reply to a reported score; unless silent, the player is told it was sent.
 */
final class ScoreReportListener implements ResultCallback {

	final UserPlugin plugin;
	private final boolean silent;

	ScoreReportListener(UserPlugin plugin, boolean silent) {
		this.plugin = plugin;
		this.silent = silent;
	}

	@Override
	public void onSuccess(Object result) {
		if (!silent) {
			plugin.makeToast(plugin.getString("chat_score_reported"));
		}
	}

	@Override
	public void onFailure(ServerError error) {
		LogUtil.error("UserPlugin", "reportScore failed " + error);
	}
}
