package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

/**
 * The reply to an achievement update; one that did not reach the server is kept in
 * AchievementCache.
 */
final class CacheAchivementListener implements ResultCallback {

	final UserPlugin plugin;
	private final float percentage;
	private final boolean silent;
	private final String userId;
	private final String identifier;

	CacheAchivementListener(UserPlugin plugin, float percentage, boolean silent, String userId, String identifier) {
		this.plugin = plugin;
		this.percentage = percentage;
		this.silent = silent;
		this.userId = userId;
		this.identifier = identifier;
	}

	@Override
	public void onSuccess(Object result) {
		if (!silent) {
			plugin.makeToast(plugin.getString("chat_achievement_updated"));
		}
	}

	@Override
	public void onFailure(ServerError error) {
		AchievementCache.getInstance().cache(userId, identifier, percentage);
	}
}
