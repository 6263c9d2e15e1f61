package com.dornero.android.user.impl;

import java.util.HashMap;

/**
 * Achievement progress not yet sent, per player and achievement; a later value replaces an
 * earlier one.
 */
final class AchievementCache {

	private static final AchievementCache instance = new AchievementCache();

	private final HashMap<String, HashMap<String, Float>> pending = new HashMap<String, HashMap<String, Float>>();

	static AchievementCache getInstance() {
		return instance;
	}

	synchronized void cache(String userId, String identifier, float percentage) {
		HashMap<String, Float> achievements = pending.get(userId);
		if (achievements == null) {
			achievements = new HashMap<String, Float>();
			pending.put(userId, achievements);
		}
		achievements.put(identifier, percentage);
	}
}
