package com.dornero.android.user.impl;

/**
 * Text helpers of the social logins.
 */
final class StringUtils {

	/** Turns each \\uXXXX escape of s into its character. */
	static String unescape(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
				out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				out.append(s.charAt(i));
			}
		}
		return out.toString();
	}
}
