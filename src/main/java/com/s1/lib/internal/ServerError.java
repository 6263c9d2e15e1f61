package com.s1.lib.internal;

/**
 * An error reply of the server, {"err_code": ..., "err_detail": ...}, or a local failure of the
 * request (see ResponseParser).
 */
public class ServerError {
	public int err_code;
	public String err_detail;

	public ServerError() {
	}

	ServerError(int code, String detail) {
		this.err_code = code;
		this.err_detail = detail;
	}

	/** The server's text (err_detail), which the callbacks show to the player. */
	@Override
	public String toString() {
		return err_detail;
	}
}
