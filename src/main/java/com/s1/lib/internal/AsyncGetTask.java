/*
 * Performs one request on a worker thread of HttpHelper's executor, parses the response into the
 * requested type, and posts the outcome to the main thread through GetResultDispatcher. A 401
 * status on a request with flag bit 1 set is marked as unauthorized. The dispatcher then reports a
 * fixed unauthorized error in place of the parsed one.
 */
package com.s1.lib.internal;

import com.s1.lib.net.BaseRequest;
import com.s1.lib.net.Response;

import java.util.HashMap;

final class AsyncGetTask implements Runnable
{
	private final String method;
	private final String url;
	private final int flags;
	private final HashMap params;
	private final Class responseType;
	private final ResultCallback callback;

	AsyncGetTask(String method, String url, int flags, HashMap params, Class responseType, ResultCallback callback)
	{
		this.method = method;
		this.url = url;
		this.flags = flags;
		this.params = params;
		this.responseType = responseType;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		builder.setMethod(this.method);
		// The stored url may be a relative path; buildUrl prefixes the host chosen by the flags,
		// or keeps an absolute URL unchanged.
		String fullUrl = HttpHelper.RequestBuilder.buildUrl(this.url, this.flags);
		builder.setUrl(fullUrl);
		builder.setFlags(this.flags);
		builder.setParams(this.params);
		BaseRequest request = builder.build();
		Response resp = request.execute(HttpHelper.httpClient);
		Object result = (new ResponseParser(resp)).parse(this.responseType);
		boolean unauthorized = false;
		// Bit 1 is the flag that makes the request classes attach the OAuth header, so a 401 is
		// singled out only for signed requests.
		if(resp.statusCode == 401 && (this.flags & 1) != 0)
		{
			unauthorized = true;
		}

		HttpHelper.mainHandler.post(new GetResultDispatcher(this, result, unauthorized, this.callback));
	}
}
