package com.s1.lib.internal;

/**
 * The access token of a login: the server hands a token key and secret for the account, which
 * UserSession then signs the user's requests with.
 */
public final class TokenManager {

	/** Receives the token of a LoginRequest on the main thread. */
	public interface TokenCallback {
		void onTokenReceived(String tokenKey, String tokenSecret);

		void onTokenError(ServerError error);
	}
}
