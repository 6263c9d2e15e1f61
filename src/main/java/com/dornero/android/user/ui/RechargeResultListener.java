package com.dornero.android.user.ui;

import android.util.Log;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class RechargeResultListener
  implements ResultCallback
{
  final RechargeRunnable owner;

  RechargeResultListener(RechargeRunnable paramRechargeRunnable)
  {
    this.owner = paramRechargeRunnable;
  }

  @Override
  public final void onHandlePluginResult(PlayerInfo paramPlayerInfo)
  {
    // On OK, only order_id from the data object is used, and only for the log line. Any other
    // status logs the plugin's message instead.
    if (paramPlayerInfo.getStatus() == PlayerInfo.Status.OK)
    {
      com.s1.d.a.w localw1 = (com.s1.d.a.w)paramPlayerInfo.getData();
      localw1.a("extra_info").b();
      String str = localw1.a("order_id").b();
      localw1.a("server_id").b();
      Log.e(this.owner.owner.activity.logTag, "onComplete, orderId = " + str);
      return;
    }
    Log.e(this.owner.owner.activity.logTag, "onFail, errorMsg = " + paramPlayerInfo.getMessage());
  }
}
