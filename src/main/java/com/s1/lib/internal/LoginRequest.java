package com.s1.lib.internal;

import com.s1.lib.net.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A login request (see RequestFactory): posts its parameters, signed with the app's key, on
 * HttpHelper's executor and hands the token of the reply, {token_key, token_secret}, or the
 * server's error to the listener on the main thread.
 */
public final class LoginRequest implements Runnable {

	private final String path;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	private TokenManager.TokenCallback listener;

	LoginRequest(String path) {
		this.path = path;
	}

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	public void setListener(TokenManager.TokenCallback listener) {
		this.listener = listener;
	}

	public void execute() {
		HttpHelper.getExecutor().execute(this);
	}

	@Override
	public void run() {
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		String url = HttpHelper.RequestBuilder.buildUrl(path, 4352);
		builder.setMethod("POST");
		builder.setUrl(url);
		builder.setFlags(4352);
		builder.setParams(params);
		builder.addHeader("Authorization", AuthHelper.getAuthorization("POST", url));
		Response response = builder.build().execute(HttpHelper.getHttpClient());
		Object result = new ResponseParser(response).parse(null);
		ServerError error = result instanceof ServerError ? (ServerError) result : null;
		String tokenKey = null;
		String tokenSecret = null;
		if (error == null) {
			try {
				JSONObject token = new JSONObject((String) result);
				tokenKey = token.getString("token_key");
				tokenSecret = token.getString("token_secret");
			} catch (Exception e) {
				error = ResponseParser.PARSE_ERROR;
			}
		}
		HttpHelper.mainHandler.post(new Deliver(error, tokenKey, tokenSecret));
	}

	private final class Deliver implements Runnable {
		private final ServerError error;
		private final String tokenKey;
		private final String tokenSecret;

		Deliver(ServerError error, String tokenKey, String tokenSecret) {
			this.error = error;
			this.tokenKey = tokenKey;
			this.tokenSecret = tokenSecret;
		}

		@Override
		public void run() {
			if (listener == null) {
				return;
			}
			if (error != null) {
				listener.onTokenError(error);
			} else {
				listener.onTokenReceived(tokenKey, tokenSecret);
			}
		}
	}
}
