package com.dornero.android.user.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user plugin keeps on the device between starts: the last login (name and player id),
 * the login name and password typed on the panel, the access token of the last login and the kind
 * of that login (1 an account of the panel, else the id of a social login module).
 */
public final class UserHelper {

	private final SharedPreferences prefs;

	public UserHelper(Context context) {
		prefs = context.getSharedPreferences("skynet_user", Context.MODE_PRIVATE);
	}

	public boolean needsAutoLogin() {
		return prefs.getBoolean("needs_auto_login", true);
	}

	public void setNeedsAutoLogin(boolean needs) {
		prefs.edit().putBoolean("needs_auto_login", needs).commit();
	}

	public void saveLastLogin(String name, String userId) {
		prefs.edit().putString("last_login_name", name).putString("last_login_id", userId).commit();
	}

	public String getLastLoginNickName() {
		return prefs.getString("last_login_name", null);
	}

	public String getLastLoginUserId() {
		return prefs.getString("last_login_id", null);
	}

	/** The password is kept only when remember is set. */
	public void saveLoginInfo(String username, boolean remember, String password) {
		prefs.edit().putString("username", username).putString("password", remember ? password : null).commit();
	}

	public String getUsername() {
		return prefs.getString("username", null);
	}

	public void setUsername(String username) {
		prefs.edit().putString("username", username).commit();
	}

	public String getStoredPassword() {
		return prefs.getString("password", null);
	}

	public void saveTokens(String token, String secret) {
		prefs.edit().putString("token", token).putString("secret", secret).commit();
	}

	public String getToken() {
		return prefs.getString("token", null);
	}

	public String getSecret() {
		return prefs.getString("secret", null);
	}

	public void setLoginType(int type) {
		prefs.edit().putInt("login_type", type).commit();
	}

	public int getLoginType() {
		return prefs.getInt("login_type", 1);
	}
}
