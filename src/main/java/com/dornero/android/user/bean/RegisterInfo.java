/*
 * Holds a token key and token secret pair for registration.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class RegisterInfo extends Entity {
	public String token_key;
	public String token_secret;

}
