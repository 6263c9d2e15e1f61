/*
 * Stores the grade info the server returns on the plugin. On failure it stores an empty GradeInfo,
 * so later readers get an object rather than null.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.LogUtil;

/**
 * 获取分级信息
 */
final class GradeInfoListener implements ResultCallback {
  final UserPlugin plugin;

  GradeInfoListener(UserPlugin userPlugin) {
    plugin = userPlugin;
  }

  /**
   * <code>paramObject</code>表示服务器返回结果, 该实例的类型为{@link UserPlugin.GradeInfo}
   */
  @Override
  public void onSuccess(Object paramObject) {
    // A null success result leaves whatever gradeInfo was there before, possibly null.
    if (paramObject != null) {
      plugin.gradeInfo = ((UserPlugin.GradeInfo) paramObject);
    }
  }

  /**
   * 获取该玩家分级信息失败
   */
  @Override
  public void onFailure(ServerError paramServerError) {
    plugin.gradeInfo = plugin.new GradeInfo();
    LogUtil.error("UserPlugin", "Get Grade info error." + paramServerError.toString());
  }
}
