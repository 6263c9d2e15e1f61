/*
 * Profile data for one player: identity, avatar, counts of games, achievements, friends and
 * followers, level, points, coins, contact details and account flags. The nickname and nick_name
 * fields are kept separately.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public final class Player extends Entity {
	public String id;
	public String nickname;
	public String nick_name;
	public String last_game;
	public String avatar_url;

	public boolean is_friend;
	public int total_games;
	public int total_achivements;
	public int total_friends;
	public int total_followers;
	public int level;
	public int points;
	public int coins;
	public long created;

	public String message;

	public int gender;
	public String phone;
	public String email;
	public boolean has_password;
	public boolean is_new_comer;
}
