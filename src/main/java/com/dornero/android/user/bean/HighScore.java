/*
 * One player's entry on a leaderboard: numeric score, its display text, rank and date.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class HighScore extends Entity {
	public Player player;
	public Leaderboard leaderboard;

	public String date;
	public float score;
	public String score_text;
	public int rank;
}
