/*
 * A linked profile with id, name, avatar and an expired flag.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Renren extends Entity {
	public String id;
	public String name;
	public String avatar;
	public boolean expired;
}
