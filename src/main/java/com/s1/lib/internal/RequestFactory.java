package com.s1.lib.internal;

import android.content.Context;

/**
 * Makes the login requests by kind: 0 by login name and password, 4 as this device's guest,
 * 15 by the open id and access token of an account saved on this device.
 */
public final class RequestFactory {

	public static LoginRequest create(Context context, int type) {
		switch (type) {
		case 0:
			return new LoginRequest("account/login");
		case 4:
			LoginRequest guest = new LoginRequest("account/guest_login");
			guest.addParam("channel_id", UserSession.getInstance().getChannelId());
			return guest;
		case 15:
			return new LoginRequest("account/oauth_login");
		default:
			throw new IllegalArgumentException("no login request of type " + type);
		}
	}
}
