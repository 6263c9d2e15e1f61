/*
 * Final stage of quick login. After the account is fetched, it records tracking with the flag set
 * to true and reports 1 or -1 to the listener held in the login params.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

/**
 * Quick login account listener.
 */
final class QuickLoginAccountListener implements UserPlugin.LoginListener {
  private final UserPlugin.LoginParams callbackInfo;
  final QuickLoginSuccessListener parent;

  QuickLoginAccountListener(QuickLoginSuccessListener quickLoginSuccessListener,
      UserPlugin.LoginParams loginParams) {
    this.parent = quickLoginSuccessListener;
    this.callbackInfo = loginParams;
  }

  @Override
  public void onLoginError(ServerError paramServerError) {
    // callbackInfo itself must be non-null, since it is dereferenced here; only its listener is
    // optional.
    if (this.callbackInfo.listener != null) {
      this.callbackInfo.listener.onResult(-1, paramServerError.toString());
    }

  }

  @Override
  public void onLoginSuccess(Account paramAccount) {
    parent.plugin.setTrackEvent(paramAccount, true);
    if (this.callbackInfo.listener != null)
      this.callbackInfo.listener.onResult(1, "");
  }
}
