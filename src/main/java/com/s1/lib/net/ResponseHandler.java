package com.s1.lib.net;

/**
 * Optional hook that sees each response of a request before it is parsed.
 */
public interface ResponseHandler {
	void onResponse(Response response);
}
