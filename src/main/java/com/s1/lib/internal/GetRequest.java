package com.s1.lib.internal;

import com.s1.lib.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

final class GetRequest extends HttpHelper.OAuthGetRequest {
	final HttpHelper.RequestBuilder builder;

	GetRequest(HttpHelper.RequestBuilder builder) {
		this.builder = builder;
	}

	@Override
	protected final ResponseHandler getResponseHandler() {
		return builder.parser;
	}

	@Override
	protected final int getFlags() {
		return builder.flags;
	}

	@Override
	protected final void prepareRequest(HttpClient client, HttpUriRequest request) {
		super.prepareRequest(client, request);
		for (Map.Entry<String, String> header : builder.headers.entrySet()) {
			request.setHeader(header.getKey(), header.getValue());
		}
	}

	@Override
	protected final HashMap<String, ?> getParams() {
		return builder.params;
	}

	@Override
	protected final boolean needsOAuth() {
		return UserSession.getInstance().isLoggedIn();
	}

	@Override
	protected final String getUserAgent() {
		return UserSession.getInstance().getUserAgent();
	}

	@Override
	protected final String getUrl() {
		return builder.url;
	}

	@Override
	protected final long getTimeout() {
		return builder.timeoutSet ? builder.timeout : super.getTimeout();
	}
}
