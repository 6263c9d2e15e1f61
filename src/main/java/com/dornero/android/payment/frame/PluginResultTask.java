/*
 * Holds a finished PlayerInfo and passes it unchanged to the callback, so delivery happens on
 * whichever thread or executor runs the task.
 */
package com.dornero.android.payment.frame;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class PluginResultTask implements Runnable {

	final GivensSyncer syncer;
	private final ResultCallback callback;
	private final PlayerInfo result;

	PluginResultTask(GivensSyncer syncer, ResultCallback callback,
	        PlayerInfo result) {
		this.syncer = syncer;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		this.callback.onHandlePluginResult(this.result);
	}
}
