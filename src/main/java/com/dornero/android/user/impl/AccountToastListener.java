/*
 * Login callback that shows the server error's text as a toast on failure and, on success, passes
 * the account to the plugin's tracking.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

/** 
 * Account listener that shows a Toast message when an error occurs.
 */
final class AccountToastListener implements UserPlugin.LoginListener {
  final UserPlugin plugin;
  AccountToastListener(UserPlugin userPlugin) {
    this.plugin = userPlugin;
  }

  @Override
  public void onLoginError(ServerError paramServerError) {
    plugin.showToast(paramServerError.toString());
  }

  @Override
  public void onLoginSuccess(Account paramAccount) {
    // Passes false here, as the plain and token login listeners do, while the quick-login and
    // register listeners pass true.
    plugin.setTrackEvent(paramAccount, false);
  }
}
