/*
 * Saves the privacy settings that the server returns onto the plugin. has_password is taken from
 * the player given at construction rather than from the reply.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.PrivacyInfo;

/**
 * <code>PrivacyInfoListener</code> is to get user's privacy information.
 */
final class PrivacyInfoListener implements ResultCallback {
  final UserPlugin plugin;
  private final Player player;

  PrivacyInfoListener(UserPlugin userPlugin, Player paramPlayer) {
    plugin = userPlugin;
    player = paramPlayer;
  }

  @Override
  public void onSuccess(Object paramObject) {
    LogUtil.debug("UserPlugin", "Privacy info are got.");
    plugin.privacyInfo = ((PrivacyInfo) paramObject);
    // Overwrites whatever has_password value the reply carried.
    plugin.privacyInfo.has_password = this.player.has_password;
  }

  /**
   * 当获取用户隐私设置失败.
   */
  @Override
  public void onFailure(ServerError paramServerError) {
    // On failure an empty PrivacyInfo is stored, so plugin.privacyInfo is not left null by this
    // path.
    plugin.privacyInfo = new PrivacyInfo();
    LogUtil.error("UserPlugin", "Get Privacy info error." + paramServerError.toString());
  }
}
