package com.s1.lib.internal;

import com.s1.lib.net.OAuthUtils;

import java.util.HashMap;

/**
 * The Authorization header of a request made before any login: OAuth signed with the app's
 * consumer key and secret alone.
 */
public final class AuthHelper {

	public static String getAuthorization(String method, String url) {
		UserSession session = UserSession.getInstance();
		String consumerKey = session.getConsumerKey();
		String timestamp = OAuthUtils.timestamp();
		String nonce = OAuthUtils.nonce();
		HashMap<String, String> oauthParams = new HashMap<String, String>();
		oauthParams.put("oauth_consumer_key", consumerKey);
		oauthParams.put("oauth_signature_method", "HMAC-SHA1");
		oauthParams.put("oauth_timestamp", timestamp);
		oauthParams.put("oauth_nonce", nonce);
		oauthParams.put("oauth_version", "1.0");
		try {
			return OAuthUtils.buildAuthorizationHeader(new String[] {
					"oauth_consumer_key", consumerKey,
					"oauth_signature_method", "HMAC-SHA1",
					"oauth_signature", OAuthUtils.sign(method, url, oauthParams, session.getConsumerSecret(), ""),
					"oauth_timestamp", timestamp,
					"oauth_nonce", nonce,
					"oauth_version", "1.0" });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
