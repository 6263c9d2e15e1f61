/*
 * Posted on a Sina login success. It dismisses panelDialog, ignoring any exception since the
 * dialog can still be null after an auto-login, then reports to loginHandler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PlayerInfo;

final class SinaLoginResultPoster implements Runnable
{
	final SinaLoginCallback owner;
  private final PlayerInfo result;
  SinaLoginResultPoster(SinaLoginCallback owner, PlayerInfo result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void run()
  {
    try {
      owner.plugin.panelDialog.dismiss();
    } catch (Exception e) {
    }
    owner.plugin.loginHandler.onHandlePluginResult(this.result);
  }
}
