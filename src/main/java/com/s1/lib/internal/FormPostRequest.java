/*
 * Adapts RequestBuilder to JsonOAuthPostRequest: each overridden hook reads the builder's fields,
 * so the builder must be fully configured before the request executes. Preparation runs the base
 * OAuth and User-Agent logic first and then applies the builder's custom headers. Parameters gain
 * the device ids unless flag 16777216 is set. OAuth signing depends on whether the session is
 * logged in.
 */
package com.s1.lib.internal;

import com.s1.lib.net.ResponseHandler;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

final class FormPostRequest extends HttpHelper.JsonOAuthPostRequest
{
	final HttpHelper.RequestBuilder builder;

	FormPostRequest(HttpHelper.RequestBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	protected final ResponseHandler getResponseHandler()
	{
		return this.builder.parser;
	}

	@Override
	protected final int getFlags()
	{
		return this.builder.flags;
	}

	@Override
	protected final void prepareRequest(HttpClient client, HttpUriRequest request)
	{
		super.prepareRequest(client, request);
		// Custom headers are applied after super.prepareRequest, and setHeader replaces any header
		// of the same name added there.
		if(this.builder.headers.size() > 0)
		{
			String name;
			// The header is set in the loop's update clause, after the body has read the next
			// name.
			for(Iterator<String> names = this.builder.headers.keySet().iterator(); names.hasNext(); request.setHeader(name, (String)this.builder.headers.get(name)))
			{
				name = names.next();
			}
		}

	}

	@Override
	protected final HashMap<String, ?> getParams()
	{
		if(this.builder.params == null)
		{
			// A missing map is created and stored in the builder; otherwise the caller's own map
			// is modified in place and keeps the added ids.
			this.builder.params = new HashMap<String, Object>();
		}

		// device ids are added unless the request opts out
		if((this.builder.flags & 16777216) == 0)
		{
			HashMap params = this.builder.params;
			// getParams runs both when building the body and when building the signature
			// parameters; putting the same keys again just overwrites them with the same values.
			params.put("nudid", UserSession.getInstance().getNudid());
			params.put("udid", UserSession.getInstance().getUdid());
		}

		return this.builder.params;
	}

	@Override
	protected final boolean needsOAuth()
	{
		return UserSession.getInstance().isLoggedIn();
	}

	@Override
	protected final String getUserAgent()
	{
		return UserSession.getInstance().getUserAgent();
	}

	@Override
	protected final String getUrl()
	{
		return this.builder.url;
	}

	@Override
	protected final long getTimeout()
	{
		// The builder's timeout is used only when setTimeout was called, so an explicit value of 0
		// is still honoured.
		return this.builder.timeoutSet ? this.builder.timeout : super.getTimeout();
	}
}
