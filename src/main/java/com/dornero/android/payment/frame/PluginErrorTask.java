/*
 * When run, sends the callback an ERROR PlayerInfo with an empty message, so the error report
 * happens on whichever thread or executor runs the task.
 */
package com.dornero.android.payment.frame;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class PluginErrorTask implements Runnable {

	final GivensSyncer syncer;
	private final ResultCallback callback;

	PluginErrorTask(GivensSyncer syncer, ResultCallback callback) {
		this.syncer = syncer;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR,
		        ""));
	}
}
