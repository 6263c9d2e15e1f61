/*
 * Holds one player group type as an id and a name.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class PlayerGroup extends Entity {
	public String type_id;
	public String type_name;
}
