/*
 * Links a player to an achievement with a percentage value and created and updated times.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

import java.util.Date;

public class PlayerAchievement extends Entity {
	public Player player;
	public Achievement achievement;
	public float percentage;

	public Date updated;
	public Date created;
}
