/*
 * Finishes a social login once the open id and session id arrive. It records the login type,
 * optionally saves the account to the local account store, and builds the plugin's User from the
 * player. It then starts the plugins that depend on login and sends an OK PlayerInfo carrying the
 * ids to the login handler. On failure it only shows the error as a toast.
 */
package com.dornero.android.user.impl;

import com.s1.data.json.ParamMap;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.SocialLoginId;
import com.dornero.android.user.ui2.AccountStore;

final class SocialLoginListener implements ResultCallback {
  final UserPlugin plugin;
  private final Player player;

  SocialLoginListener(UserPlugin userPlugin, Player player) {
    this.plugin = userPlugin;
    this.player = player;
  }

  @Override
  public void onSuccess(Object paramObject) {
    LogUtil.debug("UserPlugin", "Open id & session id are got.");
    plugin.userHelper.setLoginType(plugin.loginType);
    SocialLoginId localSocialLoginId = (SocialLoginId) paramObject;
    //  保存帐号 代码
    if (plugin.accountSource == 1) {
      LedouAccounts entity = new LedouAccounts();
      entity.username = plugin.loginName;
      entity.appkey = UserSession.getInstance().getAppKey();
      entity.openid = localSocialLoginId.openid;
      entity.token = plugin.userHelper.getToken();
      AccountStore store = AccountStore.getInstance();
      store.saveAccount(entity);
    }

    // The User must be built before invokeLoginDependedPlugins runs and before its nickname is
    // read below.
    plugin.user = new UserPlugin.User();
    plugin.user.avatarUrl = this.player.avatar_url;
    plugin.user.username = this.player.nick_name;
    plugin.user.userID = this.player.id;
    plugin.user.nickname = this.player.nickname;
    plugin.invokeLoginDependedPlugins();
    ParamMap resultData = new ParamMap();
    resultData.put("extra_info", plugin.extraInfo);
    // plugin.account and its game must already be set, or this line throws.
    resultData.put("game_id", plugin.account.game.id);
    resultData.put("open_id", localSocialLoginId.openid);
    resultData.put("session_id", localSocialLoginId.sessionid);
    resultData.put("nick_name", plugin.user.nickname);
    PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.OK, resultData);
    // Without a login handler, the result is built and then dropped.
    if (plugin.loginHandler != null) {
      plugin.loginHandler.onHandlePluginResult(playerInfo);
    }

  }

  /**
   * 在获得open id & session id失败的情况下, 提示获得失败的错误信息.
   */
  @Override
  public void onFailure(ServerError serverError) {
    plugin.makeToast(serverError.toString());
  }
}
