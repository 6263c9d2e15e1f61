/*
 * Handles the outcome of a direct login started by DirectLoginRunnable for the AutoLoginDialog.
 */
package com.dornero.android.user.ui;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.impl.UserPlugin;

final class DirectLoginListener
  implements UserPlugin.LoginListener
{
  final DirectLoginRunnable owner;

  DirectLoginListener(DirectLoginRunnable paramDirectLoginRunnable)
  {
    this.owner = paramDirectLoginRunnable;
  }

  /**
   * On failure, shows the server's error detail, returns to the login view and dismisses the
   * dialog, all directly inside the callback.
   */
  @Override
  public final void onLoginError(ServerError paramServerError)
  {
    LogUtil.info(this.owner.owner.logTag, "登陆失败" + paramServerError.err_detail);
    this.owner.owner.postMessage(paramServerError.err_detail);
    this.owner.owner.userPlugin.showLoginView();
    this.owner.owner.dismiss();
  }

  /**
   * Success only logs, posts DirectLoginSuccessRunnable through userPlugin for the dialog work,
   * and reports event 1008; the dialog is not dismissed here.
   */
  @Override
  public final void onLoginSuccess(Account paramAccount)
  {
    LogUtil.info(this.owner.owner.logTag, "第三方token登陆成功");
    this.owner.owner.userPlugin.post(new DirectLoginSuccessRunnable(this));
    DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
  }
}
