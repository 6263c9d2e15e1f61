/*
 * Posted by RenRenLoginTask for any response that did not parse to a ServerError. It passes that
 * parsed object unchanged to the callback's onSuccess.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;

final class RenRenLoginSuccessNotifier implements Runnable {
	final RenRenLoginTask task;
	RenRenLoginSuccessNotifier(RenRenLoginTask task, ResultCallback callback, Object result) {
		this.task = task;
		this.callback = callback;
		this.result = result;
	}
	private final ResultCallback callback;
	private final Object result;
	@Override
	public final void run() {
	      this.callback.onSuccess(this.result);
	    }
}
