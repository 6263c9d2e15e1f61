/*
 * Holds channel flags for the game tab, install, login, other toasts and coin payment, plus three
 * shared key-name strings.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public final class Channel extends Entity {

	public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";
	public static final String IS_FROME_GC = "is_from_gc";
	public static final String IS_FIRST_LAUNCH = "is_game_first_launch";

	public boolean show_game_tab;
	public boolean show_install;
	public boolean show_login;
	public boolean show_other_toast;
	public boolean enable_coin_payment;

}
