/*
 * Turns the payment SDK's result and error callbacks into a single PlayerInfo for the caller's
 * callback. Each callback first unregisters the plugin's SMS receiver. It then checks the plugin's
 * finished flag, so only the first of onResult or onError reports a result, and it closes the
 * loading bar before reporting. With a null handler no result is delivered, but the flag is still
 * set.
 */
package com.dornero.android.payment.hfb;

import android.util.Log;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.umpay.huafubao.HuafubaoListener;

final class HfbResultListener implements HuafubaoListener {
	private final ResultCallback handler;
	final HfbSmsPlugin plugin;

	HfbResultListener(HfbSmsPlugin plugin, ResultCallback handler) {
		this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public final void onResult(String res) {
		Log.i(HfbSmsPlugin.TAG, "onResult res:" + res);
		this.plugin.unregisterSmsReceiver();
		if (!(this.plugin.finished)) {
			Log.i(HfbSmsPlugin.TAG, "onResult onHandlePluginResult");
			this.plugin.finished = true;
			this.plugin.closeLoadingBar();
			// Only the exact string "succ" counts as success. Any other value, including null,
			// reports ERROR.
			if ("succ".equals(res)) {
				PlayerInfo info = new PlayerInfo(PlayerInfo.Status.OK);
				if (this.handler != null)
					this.handler.onHandlePluginResult(info);
			} else {
				PlayerInfo info = new PlayerInfo(PlayerInfo.Status.ERROR);
				if (this.handler != null)
					this.handler.onHandlePluginResult(info);
			}
		}
	}

	@Override
	public final boolean onError(int code, String msg) {
		Log.i(HfbSmsPlugin.TAG, "onError code:" + code + ",msg:" + msg);
		Log.i(HfbSmsPlugin.TAG, "onError onHandlePluginResult");
		// onError sets finished and unregisters the receiver, so a later onResult delivers no
		// second result.
		this.plugin.unregisterSmsReceiver();
		if (!(this.plugin.finished)) {
			this.plugin.finished = true;
			this.plugin.closeLoadingBar();
			PlayerInfo info = new PlayerInfo(PlayerInfo.Status.ERROR);
			if (this.handler != null)
				this.handler.onHandlePluginResult(info);
		}
		return true;
	}
}
