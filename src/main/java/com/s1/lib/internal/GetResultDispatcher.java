/*
 * Runs on the main thread and hands an AsyncGetTask result to its callback. A ServerError goes to
 * onFailure, replaced by the fixed UNAUTHORIZED_ERROR when the unauthorized flag is set. Any other
 * result, including null, goes to onSuccess. With no callback the result is dropped.
 */
package com.s1.lib.internal;

final class GetResultDispatcher implements Runnable
{
	final AsyncGetTask task;
	private final Object result;
	private final boolean unauthorized;
	private final ResultCallback callback;

	GetResultDispatcher(AsyncGetTask task, Object result, boolean unauthorized, ResultCallback callback)
	{
		this.task = task;
		this.result = result;
		this.unauthorized = unauthorized;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		if(this.result instanceof ServerError)
		{
			if(this.unauthorized)
			{
				if(this.callback != null)
				{
					this.callback.onFailure(ResponseParser.UNAUTHORIZED_ERROR);
				}
			}
			else if(this.callback != null)
			{
				this.callback.onFailure((ServerError)this.result);
			}
		}
		else if(this.callback != null)
		{
			this.callback.onSuccess(this.result);
		}
	}
}
