/*
 * Posted by RenRenLoginCallback on success. It dismisses the plugin's loginDialog, swallowing any
 * exception such as a null dialog, then hands the OK PlayerInfo to loginHandler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PlayerInfo;

final class RenRenLoginResultPoster implements Runnable
{
	final RenRenLoginCallback owner;
  private final PlayerInfo result;
  RenRenLoginResultPoster(RenRenLoginCallback owner, PlayerInfo result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void run()
  {
    try {
      owner.plugin.loginDialog.dismiss();
    } catch (Exception e) {
    }
    owner.plugin.loginHandler.onHandlePluginResult(this.result);
  }
}
