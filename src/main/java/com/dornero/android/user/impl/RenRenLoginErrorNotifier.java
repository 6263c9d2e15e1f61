/*
 * Posted by RenRenLoginTask when the response parses to a ServerError. It casts the stored error
 * back and hands it to the callback's onFailure.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

final class RenRenLoginErrorNotifier implements Runnable {
	final RenRenLoginTask task;
	RenRenLoginErrorNotifier(RenRenLoginTask task, ResultCallback callback, Object error) {
		this.task = task;
		this.callback = callback;
		this.error = error;
	}
	private final ResultCallback callback;
	private final Object error;
	@Override
	public final void run() {
	      this.callback.onFailure((ServerError)this.error);
	    }
}
