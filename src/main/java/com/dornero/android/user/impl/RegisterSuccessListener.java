/*
 * Handles the registration reply. On success it stores the returned token key and secret, then
 * fetches the account through a RegisterAccountListener, which reports to the caller's listener.
 * On failure it reports a tracking event and passes -1 with the error text.
 */
package com.dornero.android.user.impl;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.RegisterInfo;
import com.dornero.android.user.bean.TrackEvents;

/**
 * Register listener.
 */
final class RegisterSuccessListener implements ResultCallback {
  final UserPlugin plugin;
  private final UserPlugin.LoginParams callbackInfo;

  RegisterSuccessListener(UserPlugin userPlugin, UserPlugin.LoginParams paramLoginParams) {
    this.plugin = userPlugin;
    this.callbackInfo = paramLoginParams;
  }

  @Override
  public final void onSuccess(Object paramObject) {
    RegisterInfo localRegisterInfo = (RegisterInfo) paramObject;
    String str1 = localRegisterInfo.token_key;
    String str2 = localRegisterInfo.token_secret;
    // Tokens are stored before the account fetch is started.
    plugin.saveToken(str1, str2);
    plugin.getAccountInfo(new RegisterAccountListener(this, callbackInfo), true, false);
  }

  @Override
  public final void onFailure(ServerError paramServerError) {
    // The tracking event is sent even when no listener is set.
    DsStateAPI.onActionReportEvent(Integer.valueOf(TrackEvents.REGISTER_FAILED));
    if (callbackInfo.listener != null) {
      this.callbackInfo.listener.onResult(-1, paramServerError.toString());
    }

  }
}
