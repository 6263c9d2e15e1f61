/*
 * Starts a direct login with the login type stored by the dialog's user helper, disabling the
 * switch-account button first when it is shown; results arrive at DirectLoginListener.
 */
package com.dornero.android.user.ui;

final class DirectLoginRunnable
  implements Runnable
{
  final AutoLoginDialog owner;

  DirectLoginRunnable(AutoLoginDialog paramAutoLoginDialog)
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
    DirectLoginListener localDirectLoginListener = new DirectLoginListener(this);
    this.owner.userPlugin.loginDirectly(localDirectLoginListener, this.owner.userHelper.getLoginType());
  }
}
