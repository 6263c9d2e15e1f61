/*
 * Bundles achievements and leaderboards with a time value, tied to one game_id.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

import java.util.List;

public class Offline extends Entity {
	public List<Achievement> achievements;
	public List<Leaderboard> leaderboards;

	public long time;
	public String game_id;
}
