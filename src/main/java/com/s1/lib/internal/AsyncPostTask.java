/*
 * POST counterpart of AsyncGetTask: on a worker thread it builds a POST, attaching the file only
 * when there are bytes to send, and executes it. It parses the response with no response type and
 * posts the result to the main thread through PostResultDispatcher. Nothing is posted when no
 * callback was given.
 */
package com.s1.lib.internal;

import com.s1.lib.net.BaseRequest;
import com.s1.lib.net.Response;

import java.util.HashMap;

final class AsyncPostTask implements Runnable
{
	private final String url;
	private final int flags;
	private final HashMap params;
	private final byte[] fileData;
	private final String fileName;
	private final ResultCallback callback;

	AsyncPostTask(String url, int flags, HashMap params, byte[] fileData, String fileName, ResultCallback callback)
	{
		this.url = url;
		this.flags = flags;
		this.params = params;
		this.fileData = fileData;
		this.fileName = fileName;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		builder.setMethod("POST");
		builder.setUrl(HttpHelper.RequestBuilder.buildUrl(this.url, this.flags));
		builder.setFlags(this.flags);
		builder.setParams(this.params);
		// Null or empty file data sets no file, so build() returns a FormPostRequest instead of a
		// multipart request.
		if(this.fileData != null && this.fileData.length > 0)
		{
			builder.setFile(this.fileName, this.fileData);
		}

		BaseRequest request = builder.build();
		Response resp = request.execute(HttpHelper.httpClient);
		Object result = (new ResponseParser(resp)).parse((Class)null);
		// This check matters because PostResultDispatcher calls the callback without testing it
		// for null; with no callback the result is dropped.
		if(this.callback != null)
		{
			HttpHelper.mainHandler.post(new PostResultDispatcher(this, result, this.callback));
		}
	}
}
