/*
 * First stage of quick login. It takes the token key and secret from the registration result,
 * saves the login name and password, and stores the tokens. It then fetches the account with a
 * QuickLoginAccountListener that finishes the flow.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.RegisterInfo;

/**
 * Quick login listener.
 */
final class QuickLoginSuccessListener implements ResultCallback {
  private final UserPlugin.LoginParams callbackInfo;
  final UserPlugin plugin;

  QuickLoginSuccessListener(UserPlugin userPlugin, UserPlugin.LoginParams paramLoginParams) {
    this.plugin = userPlugin;
    this.callbackInfo = paramLoginParams;
  }

  @Override
  public void onSuccess(Object paramObject) {
    RegisterInfo localRegisterInfo = (RegisterInfo) paramObject;
    String str1 = localRegisterInfo.token_key;
    String str2 = localRegisterInfo.token_secret;
    // Credentials are saved before the account fetch, so they remain stored even if that fetch
    // fails.
    plugin.userHelper.saveLoginInfo(this.callbackInfo.loginName, true, this.callbackInfo.password);
    plugin.saveToken(str1, str2);
    plugin.getAccountInfo(new QuickLoginAccountListener(this, this.callbackInfo), true, false);
  }

  @Override
  public void onFailure(ServerError paramServerError) {
    if (this.callbackInfo.listener != null) {
      // Reports a fixed localized string rather than the server's error text.
      this.callbackInfo.listener.onResult(-1, plugin.getString("chat_quickly_login_failed"));
    }

  }
}
