/*
 * On click, logs, reports event 4050 and posts a RechargeRunnable to the activity's handler.
 */
package com.dornero.android.user.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dsstate.track.DsStateAPI;

final class RechargeClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  RechargeClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg1)
  {
    Log.e(this.activity.logTag, "游戏充值");
    DsStateAPI.onActionReportEvent(Integer.valueOf(4050));
    // The handler is created on the first click and reused. new Handler() binds to the calling
    // thread's looper, here the thread delivering clicks.
    if (this.activity.handler == null)
    {
      this.activity.handler = new Handler();
    }
    RechargeRunnable localRechargeRunnable = new RechargeRunnable(this);
    this.activity.handler.post(localRechargeRunnable);
  }
}
