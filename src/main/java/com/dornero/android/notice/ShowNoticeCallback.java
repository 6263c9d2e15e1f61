/*
 * Defers showing notices until another operation reports back: whatever result arrives is ignored,
 * and plugin.showNotice is called with the stored fromLogin flag, type and callback.
 */
package com.dornero.android.notice;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class ShowNoticeCallback implements ResultCallback {

	final NoticePlugin plugin;
	private final Boolean fromLogin;
	private final int type;
	private final ResultCallback callback;

	ShowNoticeCallback(NoticePlugin plugin, final Boolean fromLogin, final int type, final ResultCallback callback) {
		this.plugin = plugin;
		this.fromLogin = fromLogin;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public void onHandlePluginResult(PlayerInfo playerInfo) {
		plugin.showNotice(fromLogin, type, callback);
	}

}
