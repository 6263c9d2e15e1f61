/*
 * Token key, token secret and redirect value for a social login.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class SocialLoginInfo extends Entity {
	public String token_key;
	public String token_secret;
	public String redirect;
}
