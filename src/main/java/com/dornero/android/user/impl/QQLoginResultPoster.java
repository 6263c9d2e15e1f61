/*
 * Delivers a successful QQ login posted by QQWebViewClient. It closes the login dialog, ignoring
 * any exception such as a null dialog, then passes the PlayerInfo to loginHandler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PlayerInfo;

final class QQLoginResultPoster implements Runnable
{
	final QQWebViewClient owner;
  private final PlayerInfo result;
  QQLoginResultPoster(QQWebViewClient owner, PlayerInfo result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void run()
  {
    try {
      owner.owner.outer.loginDialog.dismiss();
    } catch (Exception e) {
    }
    owner.owner.outer.loginHandler.onHandlePluginResult(this.result);
  }
}
