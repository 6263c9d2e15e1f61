/*
 * Opens the charge view of the host's charge plugin with the fixed arguments extra and 12, passing
 * a RechargeResultListener to receive the outcome.
 */
package com.dornero.android.user.ui;

import android.content.Context;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class RechargeRunnable
  implements Runnable
{
  final RechargeClickListener owner;

  RechargeRunnable(RechargeClickListener paramRechargeClickListener)
  {
    this.owner = paramRechargeClickListener;
  }

  @Override
  public final void run()
  {
    RechargeResultListener localRechargeResultListener = new RechargeResultListener(this);
    ((ChargeFrameInterface)PluginHost.getInstance((Context)null).getPlugin("charge")).showChargeView("extra", "12", localRechargeResultListener);
  }
}
