/*
 * Data holder for one game achievement: identifiers, texts shown before and after earning, icon,
 * hidden flag, points and creation time.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

import java.util.Date;

public final class Achievement extends Entity {
	public String id;
	public Game game;
	public String identifier;

	public String title;
	public String pre_earned_desc;
	public String earned_desc;
	public String icon_url;

	public boolean is_hidden;
	public int points;

	public Date created;
}
