/*
 * Completion callback for the app/init request: on success it logs the result in debug builds and
 * passes the InitConfig to ServerConfigLoader.handleInitConfig, while failures are silently
 * dropped.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.InitConfig;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

final class InitConfigCallback implements ResultCallback {

	@Override
	public final void onSuccess(Object obj) {
		if (SdkConfig.DEBUG) {
			Log.i("Environment", "" + obj.toString());
		}
		ServerConfigLoader.handleInitConfig((InitConfig) obj);
	}

	@Override
	public final void onFailure(ServerError serverError) {
	}
}
