/*
 * Data holder for a game's ids, names, icon, bundle id, description, player count and release
 * date.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Game extends Entity {
	public String id;
	public String name;
	public String abbreviated_name;

	public String icon_url;
	public String bundle_id;

	public String description;
	public int player_count;
	public long release_date;
}
