/*
 * Holds an email, a mobile number, password and mobile-activation flags, and a security question.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class PrivacyInfo extends Entity {
	public String email;
	public String mobile;
	public boolean has_password;
	public boolean is_mobile_activate;
	public String security_question;
}
