/*
 * Login callback that records tracking for the account, then reports to an optional
 * StatusCallback. It sends 1 with an empty message on success and -1 with the error text on
 * failure.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

/**
 * Account listener that reports the result to a status callback.
 */
final class LoginAccountListener implements UserPlugin.LoginListener {
  private final UserPlugin.StatusCallback callback;
  final UserPlugin plugin;

  LoginAccountListener(UserPlugin userPlugin, UserPlugin.StatusCallback resultCallback) {
    this.plugin = userPlugin;
    this.callback = resultCallback;
  }

  @Override
  public final void onLoginError(ServerError paramServerError) {
    // With a null callback, errors are dropped without any message.
    if (this.callback != null) {
      this.callback.onResult(-1, paramServerError.toString());
    }

  }

  @Override
  public final void onLoginSuccess(Account paramAccount) {
    plugin.setTrackEvent(paramAccount, false);
    if (this.callback != null) {
      this.callback.onResult(1, "");
    }

  }
}
