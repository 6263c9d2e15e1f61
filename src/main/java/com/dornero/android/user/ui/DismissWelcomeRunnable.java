/*
 * Closes a WelcomeDialog when run; WelcomeDialog posts it with a 3000 ms delay.
 */
package com.dornero.android.user.ui;

final class DismissWelcomeRunnable
  implements Runnable
{
  final WelcomeDialog dialog;

  DismissWelcomeRunnable(WelcomeDialog paramWelcomeDialog)
  {
    this.dialog = paramWelcomeDialog;
  }

  @Override
  public final void run()
  {
    this.dialog.dismiss();
  }
}
