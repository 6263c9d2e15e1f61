package com.dornero.android.user.impl;

import android.app.Activity;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.SocialLoginInfo;

/**
 * Opens the QQ page that the server's answer names; an error is only shown as a toast.
 */
final class QQLoginCallback implements ResultCallback {
	final QQUserPlugin plugin;
	private final Activity activity;

	QQLoginCallback(QQUserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		plugin.plugin.closeLoadingBar();
		plugin.loginDialog = plugin.new QQLoginDialog(activity, ((SocialLoginInfo) result).redirect);
		plugin.loginDialog.show();
	}

	@Override
	public void onFailure(ServerError error) {
		plugin.plugin.closeLoadingBar();
		plugin.plugin.makeToast(error.toString());
	}
}
