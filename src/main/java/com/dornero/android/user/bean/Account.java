/*
 * Groups an account's payment group with its player, linked social profiles, game, channel and
 * security settings.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Account extends Entity {
	public String paymentGroup;

	public Player player;
	public Renren renren;
	public Sina sina;
	public Tencent tencent;
	public Game game;
	public Channel channel;
	public Security security;
}
