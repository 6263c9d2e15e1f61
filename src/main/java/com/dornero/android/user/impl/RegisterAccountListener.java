/*
 * Final stage of registration. Once the account is fetched, it records tracking with the flag set
 * to true and reports 1 or -1 to the listener held in the login params.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

/**
 * Register account listener.
 */
final class RegisterAccountListener implements UserPlugin.LoginListener {
  private final UserPlugin.LoginParams callbackInfo;
  final RegisterSuccessListener parent;

  RegisterAccountListener(RegisterSuccessListener registerSuccessListener,
      UserPlugin.LoginParams paramLoginParams) {
    this.parent = registerSuccessListener;
    this.callbackInfo = paramLoginParams;
  }

  @Override
  public void onLoginError(ServerError paramServerError) {
    if (this.callbackInfo.listener != null) {
      this.callbackInfo.listener.onResult(-1, paramServerError.toString());
    }

  }

  @Override
  public void onLoginSuccess(Account paramAccount) {
    // Reaches the plugin through the parent RegisterSuccessListener rather than holding its own
    // reference.
    this.parent.plugin.setTrackEvent(paramAccount, true);
    if (this.callbackInfo.listener != null) {
      this.callbackInfo.listener.onResult(1, "");
    }

  }
}
