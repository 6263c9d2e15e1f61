package com.dornero.android.payment.frame;

/**
 * Makes a client-made order id (player_game_user_product_time) less readable before it goes to a
 * payment method: each digit is shifted by its position, and the result is reversed. Only the
 * server, which knows the rule, reads the parts back.
 */
public final class OrderIdDisturber {

	public static String disturb(String orderId) {
		StringBuilder out = new StringBuilder(orderId.length());
		for (int i = 0; i < orderId.length(); i++) {
			char c = orderId.charAt(i);
			out.append(Character.isDigit(c) ? (char) ('0' + (c - '0' + i) % 10) : c);
		}
		return out.reverse().toString();
	}
}
