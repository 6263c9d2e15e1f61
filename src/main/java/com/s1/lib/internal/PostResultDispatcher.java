/*
 * Delivers an AsyncPostTask result on the main thread: a ServerError goes to onFailure and
 * anything else to onSuccess. The callback must be non-null, which AsyncPostTask ensures by
 * posting only when one exists.
 */
package com.s1.lib.internal;

final class PostResultDispatcher implements Runnable
{
	final AsyncPostTask task;
	private final Object result;
	private final ResultCallback callback;

	PostResultDispatcher(AsyncPostTask task, Object result, ResultCallback callback)
	{
		this.task = task;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		if(this.result instanceof ServerError)
		{
			this.callback.onFailure((ServerError)this.result);
		}
		else
		{
			this.callback.onSuccess(this.result);
		}
	}
}
