/*
 * Final stage of token login. Once the account is fetched, it records tracking with the flag set
 * to false. It then reports to the optional StatusCallback: 1 with an empty message on success, or
 * -1 with the error text on failure.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

/**
 * Token login account listener.
 */
final class TokenLoginAccountListener implements UserPlugin.LoginListener {
  private final UserPlugin.StatusCallback callback;
  final TokenLoginListener parent;

  TokenLoginAccountListener(TokenLoginListener tokenLoginListener,
      UserPlugin.StatusCallback resultCallback) {
    this.parent = tokenLoginListener;
    this.callback = resultCallback;
  }

  @Override
  public final void onLoginError(ServerError paramServerError) {
    if (this.callback != null) {
      this.callback.onResult(-1, paramServerError.toString());
    }

  }

  @Override
  public final void onLoginSuccess(Account paramAccount) {
    // Reaches the plugin through the parent TokenLoginListener rather than holding its own
    // reference.
    parent.plugin.setTrackEvent(paramAccount, false);
    if (this.callback != null) {
      this.callback.onResult(1, "");
    }

  }
}
