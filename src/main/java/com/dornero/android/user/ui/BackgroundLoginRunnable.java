/*
 * Starts a background login for the AutoLoginDialog, disabling its switch-account button first
 * when it is shown; the outcome returns through BackgroundLoginListener.
 */
package com.dornero.android.user.ui;

final class BackgroundLoginRunnable
  implements Runnable
{
  final AutoLoginDialog owner;

  BackgroundLoginRunnable(AutoLoginDialog paramAutoLoginDialog)
  {
    this.owner = paramAutoLoginDialog;
  }

  @Override
  public final void run()
  {
    if (this.owner.showSwitchButton)
    {
      this.owner.switchAccountButton.setEnabled(false);
    }
    BackgroundLoginListener localBackgroundLoginListener = new BackgroundLoginListener(this);
    this.owner.userPlugin.backgroundLogin(localBackgroundLoginListener);
  }
}
