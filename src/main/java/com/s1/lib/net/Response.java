package com.s1.lib.net;

/**
 * What came back for one request: the status code and body, or the failure that stopped it
 * (statusCode is then 0).
 */
public final class Response {
	public final int statusCode;
	public final String body;
	public final Exception failure;

	public Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
		this.failure = null;
	}

	public Response(Exception failure) {
		this.statusCode = 0;
		this.body = null;
		this.failure = failure;
	}
}
