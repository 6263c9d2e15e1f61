/*
 * Describes a leaderboard: ids, sort order, title, default flag, icon and a formatter string.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Leaderboard extends Entity {
	public String id;
	public String identifier;
	public int order;
	public String title;
	public boolean is_default;
	public String icon_url;
	public String formatter;
}
