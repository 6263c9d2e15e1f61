/*
 * Forwards a login status code and message to a LoginResultRunnable posted through userPlugin, so
 * the result is applied outside the callback.
 */
package com.dornero.android.user.ui;

import com.dornero.android.user.impl.UserPlugin;

final class PluginLoginListener
  implements UserPlugin.StatusCallback
{
  final LoginRunnable owner;

  PluginLoginListener(LoginRunnable arg1)
  {
    this.owner = arg1;
  }

  @Override
  public final void onResult(int paramInt, String paramString)
  {
    this.owner.owner.userPlugin.post(new LoginResultRunnable(this, paramInt, paramString));
  }
}
