/*
 * Completes a login that runs without user interaction and answers every caller waiting on it. On
 * success it stores the account, builds the plugin's User from the player, and answers the
 * one-shot init handler and each queued background handler. It then unregisters the network
 * receiver and marks the plugin authorized. On failure it counts the attempt and fails each queued
 * handler. It then asks the plugin to retry, unless the server's error detail says not to.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background login listener.
 */
final class BackgroundLoginListener implements UserPlugin.LoginListener {
  final UserPlugin plugin;

  BackgroundLoginListener(UserPlugin userPlugin) {
    this.plugin = userPlugin;
  }

  @Override
  public final void onLoginSuccess(Account account) {
    plugin.closeLoadingBar();
    plugin.account = account;
    Player player = account.player;
    DsStateAPI.onSessionStartEvent(player.id);
    // A fresh User replaces any earlier one, and it must be filled before PlayerInfo.of reads it
    // below.
    plugin.user = new UserPlugin.User();
    plugin.user.avatarUrl = player.avatar_url;
    plugin.user.username = player.nick_name;
    plugin.user.userID = player.id;
    plugin.user.nickname = player.nickname;
    if (this.plugin.initHandler != null) {
      this.plugin.initHandler.onHandlePluginResult(PlayerInfo.of(plugin.user));
      // Nulled after use, so the init handler is answered at most once.
      this.plugin.initHandler = null;
    }
    if (this.plugin.backgroundHandlers != null) {
      for (ResultCallback resultHandler : this.plugin.backgroundHandlers) {
        resultHandler.onHandlePluginResult(PlayerInfo.of(plugin.user));
      }
      this.plugin.backgroundHandlers.clear();
      // Nulled after clearing, so later results skip this block until a new list is set on the
      // plugin.
      this.plugin.backgroundHandlers = null;
    }
    LogUtil.debug("UserPlugin", "account retrieved, unregister the network receiver.");
    this.plugin.unregisterNetworkReceiver();
    this.plugin.notifyLoginProcessStatus(false);
    // authorized is set last, after every handler has been answered and the receiver removed.
    this.plugin.authorized = true;
  }

  @Override
  public final void onLoginError(ServerError serverError) {
    plugin.closeLoadingBar();
    // pendingType counts failed background attempts across calls and is not reset in this class.
    plugin.pendingType += 1;
    String str = "background login failed " + this.plugin.pendingType + " times";
    if ((SdkConfig.DEBUG) && (str != null)) {
      Log.w("UserPlugin", str.toString());
    }
    if (plugin.backgroundHandlers != null) {
      LogUtil.info("UserPlugin", new StringBuilder(String.valueOf(this.plugin.backgroundHandlers.size()))
          .append(" background handlers depended on").toString());
      for (ResultCallback resultHandler : this.plugin.backgroundHandlers) {
        resultHandler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR,
            serverError.toString()));
      }
      this.plugin.backgroundHandlers.clear();
      this.plugin.backgroundHandlers = null;
    }
    this.plugin.notifyLoginProcessStatus(false);
    try {
      // err_detail must parse as JSON; if it does not, the exception is printed and no retry is
      // made. Example: {"result":{"code":1}} returns without retrying, while another code, or no
      // result key, reaches retryBgLogin.
      JSONObject localJSONObject = new JSONObject(serverError.err_detail);
      // A result code of 1 means the login must not be retried
      if (localJSONObject.has("result")) {
        Object localObject = localJSONObject.get("result");
        if ((localObject instanceof JSONObject)
            && (((JSONObject) localObject).getInt("code") == 1)) {
          return;
        }
      }
      this.plugin.retryBgLogin();
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      return;
    }

  }
}
