/*
 * Pair of identifiers, an openid and a session id, for a social login.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class SocialLoginId extends Entity {

	public String openid;//唯一标识符
	public String sessionid;//session唯一标识

}
