/*
 * Handles the version-check reply. On success it first stores the current time as
 * last_check_update_time in the "skynet" preferences, which starts UpdateChecker's 24-hour
 * throttle, and then passes the UpdateInfo on. Failures reach the listener without touching the
 * timestamp, so a failed check may be retried immediately.
 */
package com.dornero.android.impl;

import android.content.SharedPreferences;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateResponseCallback implements ResultCallback {
	private final UpdateChecker.UpdateCheckListener listener;
	final UpdateChecker checker;

	UpdateResponseCallback(UpdateChecker checker,
			UpdateChecker.UpdateCheckListener listener) {
		this.checker = checker;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object obj) {
		SharedPreferences pref = checker.plugin.getApplicationContext()
				.getSharedPreferences("skynet", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_check_update_time", System.currentTimeMillis());
		editor.commit();

		if (listener != null) {
			listener.onUpdate((UpdateInfo) obj);
		}
	}

	@Override
	public final void onFailure(ServerError serverError) {
		if (listener != null) {
			listener.onError(serverError);
		}
	}
}
