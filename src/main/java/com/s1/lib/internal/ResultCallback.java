package com.s1.lib.internal;

/**
 * Receives the result of an HTTP request made through HttpHelper, on the main thread.
 */
public interface ResultCallback {
	void onSuccess(Object result);

	void onFailure(ServerError error);
}
