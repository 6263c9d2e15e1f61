package com.s1.lib.internal;

import com.s1.lib.net.OAuthUtils;

import java.util.HashMap;

/**
 * The OAuth (HMAC-SHA1) Authorization header of a request to url, signed with the app's consumer
 * key and secret and the logged-in user's token.
 */
public final class RequestSigner {

	private RequestSigner() {
	}

	public static String sign(String method, String url) {
		UserSession session = UserSession.getInstance();
		String timestamp = OAuthUtils.timestamp();
		String nonce = OAuthUtils.nonce();
		HashMap<String, String> oauthParams = new HashMap<String, String>();
		oauthParams.put("oauth_consumer_key", session.getConsumerKey());
		oauthParams.put("oauth_token", session.getToken());
		oauthParams.put("oauth_signature_method", "HMAC-SHA1");
		oauthParams.put("oauth_timestamp", timestamp);
		oauthParams.put("oauth_nonce", nonce);
		oauthParams.put("oauth_version", "1.0");
		int query = url.indexOf('?');
		String signature;
		try {
			signature = OAuthUtils.sign(method, query < 0 ? url : url.substring(0, query), oauthParams,
					session.getConsumerSecret(), session.getTokenSecret());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return OAuthUtils.buildAuthorizationHeader(new String[] {
				"oauth_consumer_key", session.getConsumerKey(),
				"oauth_token", session.getToken(),
				"oauth_signature_method", "HMAC-SHA1",
				"oauth_signature", signature,
				"oauth_timestamp", timestamp,
				"oauth_nonce", nonce,
				"oauth_version", "1.0" });
	}
}
