/*
 * Applies a login status to the AutoLoginDialog reached through the owner chain, after
 * PluginLoginListener posts it. Code 1 is success and -1 is failure. Any other code skips both
 * branches but still dismisses the dialog.
 */
package com.dornero.android.user.ui;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.ui2.AccountStore;

final class LoginResultRunnable
  implements Runnable
{
  final PluginLoginListener owner;
  private final int code;
  private final String message;

  LoginResultRunnable(PluginLoginListener paramPluginLoginListener, int paramInt, String paramString)
  {
    this.owner = paramPluginLoginListener;
    this.code = paramInt;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    if (this.code == 1)
    {
      LogUtil.info(this.owner.owner.owner.logTag, "登陆成功" + this.message);
      DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
      // On success, the stored account gets the username returned by uniteUserName and the
      // helper's current token and secret. It is then written to the account file before the
      // prompt is shown.
      this.owner.owner.owner.currentAccount.username = this.owner.owner.owner.userPlugin.uniteUserName(this.owner.owner.owner.currentAccount.username);
      this.owner.owner.owner.currentAccount.token = this.owner.owner.owner.userPlugin.getUserHelper().getToken();
      this.owner.owner.owner.currentAccount.secret = this.owner.owner.owner.userPlugin.getUserHelper().getSecret();
      AccountStore.getInstance().saveAccountToFile(this.owner.owner.owner.userPlugin.getApplicationContext(), this.owner.owner.owner.currentAccount);
      this.owner.owner.owner.showAutoLoginPrompt();
    }
    else if (this.code == -1)
    {
      LogUtil.info(this.owner.owner.owner.logTag, "登陆失败" + this.message);
      this.owner.owner.owner.postMessage(this.message);
      if (this.owner.owner.owner.currentAccount.isFromGc)
        this.owner.owner.owner.deleteGcToken();
      // On failure, an account with a saved secret is removed from the file. One without a secret
      // is kept with its openid cleared through updateAccount.
      if (this.owner.owner.owner.currentAccount.secret != null)
        AccountStore.getInstance().removeAccountFromFile(this.owner.owner.owner.activity, this.owner.owner.owner.currentAccount.username, null);
      else
      {
        this.owner.owner.owner.currentAccount.openid = null;
        AccountStore.getInstance().updateAccount(this.owner.owner.owner.currentAccount);
      }
      this.owner.owner.owner.userPlugin.showLoginView();
    }
    this.owner.owner.owner.dismiss();
  }
}
