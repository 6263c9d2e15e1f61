package com.s1.lib.internal;

import com.s1.data.json.JsonMapper;
import com.s1.lib.net.Response;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Turns a Response into its result: the body (as text, or mapped onto the requested type) for a
 * 2xx reply, else a ServerError: the server's {err_code, err_detail}, or one of the shared errors
 * below for a request that got no usable reply.
 */
public final class ResponseParser {

	public static final ServerError NETWORK_ERROR = new ServerError(-1, "network error");
	public static final ServerError CONNECTION_ERROR = new ServerError(-2, "connection timed out");
	public static final ServerError PARSE_ERROR = new ServerError(-3, "unreadable reply");
	public static final ServerError UNAUTHORIZED_ERROR = new ServerError(401, "unauthorized");

	private final Response response;

	public ResponseParser(Response response) {
		this.response = response;
	}

	public Object parse(Class<?> type) {
		if (response.failure != null) {
			Exception e = response.failure;
			return e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
					? CONNECTION_ERROR : NETWORK_ERROR;
		}
		JsonMapper mapper = new JsonMapper();
		if (response.statusCode / 100 == 2) {
			if (type == null) {
				return response.body;
			}
			try {
				return mapper.fromJson(response.body, type);
			} catch (RuntimeException e) {
				return PARSE_ERROR;
			}
		}
		ServerError error;
		try {
			error = mapper.fromJson(response.body, ServerError.class);
		} catch (RuntimeException e) {
			error = null;
		}
		if (error == null || error.err_detail == null) {
			error = new ServerError(response.statusCode, response.body);
		}
		return error;
	}
}
