/*
 * Receives the background-login result and hands it to userPlugin.post wrapped in a
 * BackgroundLoginResultRunnable, so the dialog is updated by that runnable rather than inside the
 * callback.
 */
package com.dornero.android.user.ui;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class BackgroundLoginListener
  implements ResultCallback
{
  final BackgroundLoginRunnable owner;

  BackgroundLoginListener(BackgroundLoginRunnable paramBackgroundLoginRunnable)
  {
    this.owner = paramBackgroundLoginRunnable;
  }

  @Override
  public final void onHandlePluginResult(PlayerInfo paramPlayerInfo)
  {
    this.owner.owner.userPlugin.post(new BackgroundLoginResultRunnable(this, paramPlayerInfo));
  }
}
