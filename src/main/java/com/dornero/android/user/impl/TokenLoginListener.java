/*
 * Receives the token pair from the token exchange and saves it. It then fetches the account
 * through a TokenLoginAccountListener, which passes the outcome on to the same StatusCallback.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.TokenManager;

/** 
 * Token login listener.
 */
final class TokenLoginListener implements TokenManager.TokenCallback {
  private final UserPlugin.StatusCallback callback;
  final UserPlugin plugin;

  TokenLoginListener(UserPlugin userPlugin, UserPlugin.StatusCallback resultCallback) {
    this.plugin = userPlugin;
    this.callback = resultCallback;
  }

  @Override
  public void onTokenReceived(String paramString1, String paramString2) {
    plugin.saveToken(paramString1, paramString2);
    plugin.getAccountInfo(new TokenLoginAccountListener(this, callback), true, false);
  }

  @Override
  public void onTokenError(ServerError paramServerError) {
    if (this.callback != null) {
      // An err_code of 400 has its detail replaced in place by the localized
      // string_token_over_time_againt text. Other codes keep the server's text, and nothing is
      // changed when there is no callback.
      if (paramServerError.err_code == 400) {
        paramServerError.err_detail = this.plugin.getString("string_token_over_time_againt");
      }
      this.callback.onResult(-1, paramServerError.toString());
    }

  }
}
