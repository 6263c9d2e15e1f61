package com.s1.lib.net;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP request: subclasses give the method, URL and parameters; execute runs it and never
 * throws, a failure comes back inside the Response.
 */
public abstract class BaseRequest {

	protected abstract String getUrl();

	protected abstract int getFlags();

	protected abstract HashMap<String, ?> getParams();

	protected abstract HttpUriRequest createRequest() throws IOException;

	protected ResponseHandler getResponseHandler() {
		return null;
	}

	protected long getTimeout() {
		return 20000L;
	}

	/** The URL without its query, as OAuth signs it. */
	protected String getBaseUrl() {
		String url = getUrl();
		int query = url.indexOf('?');
		return query < 0 ? url : url.substring(0, query);
	}

	protected void prepareRequest(HttpClient client, HttpUriRequest request) {
		HttpConnectionParams.setConnectionTimeout(request.getParams(), (int) getTimeout());
		HttpConnectionParams.setSoTimeout(request.getParams(), (int) getTimeout());
	}

	public Response execute(HttpClient client) {
		Response response;
		try {
			HttpUriRequest request = createRequest();
			prepareRequest(client, request);
			HttpResponse httpResponse = client.execute(request);
			String body = httpResponse.getEntity() == null ? ""
					: EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			response = new Response(httpResponse.getStatusLine().getStatusCode(), body);
		} catch (Exception e) {
			response = new Response(e);
		}
		ResponseHandler handler = getResponseHandler();
		if (handler != null) {
			handler.onResponse(response);
		}
		return response;
	}
}
