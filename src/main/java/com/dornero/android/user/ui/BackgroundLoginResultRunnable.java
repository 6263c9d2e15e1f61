/*
 * Applies a background-login result to the AutoLoginDialog reached through the owner chain.
 * Success reports event 1008 and shows the auto-login prompt. Failure decides whether to post the
 * server message, then opens the login view. The dialog is dismissed in both cases.
 */
package com.dornero.android.user.ui;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.util.LogUtil;

import org.json.JSONObject;

final class BackgroundLoginResultRunnable
  implements Runnable
{
  final BackgroundLoginListener owner;
  private final PlayerInfo result;

  BackgroundLoginResultRunnable(BackgroundLoginListener paramBackgroundLoginListener, PlayerInfo paramPlayerInfo)
  {
    this.owner = paramBackgroundLoginListener;
    this.result = paramPlayerInfo;
  }

  @Override
  public final void run()
  {
    if (this.result.getStatus() == PlayerInfo.Status.OK) {
      DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
      LogUtil.info(this.owner.owner.owner.logTag, "后台登陆成功" + this.result.getMessage());
      this.owner.owner.owner.showAutoLoginPrompt();
    } else {
      LogUtil.info(this.owner.owner.owner.logTag, "后台登陆失败" + this.result.getMessage());
      boolean hasError;
      try {
        // The failure message is parsed as JSON. A message that isn't JSON, lacks result, has a
        // non-object result or has a result without an int code counts as an error and is posted
        // to the user.
        JSONObject localJSONObject = new JSONObject(this.result.getMessage());
        if (localJSONObject.has("result")) {
          Object localObject = localJSONObject.get("result");
          // a result whose code is 1 shows no error message
          if ((localObject instanceof JSONObject) && ((JSONObject)localObject).getInt("code") == 1)
            hasError = false;
          else
            hasError = true;
        } else {
          hasError = true;
        }
      } catch (Exception localException) {
        if (SdkConfig.DEBUG) {
          localException.printStackTrace();
        }
        hasError = true;
      }
      if (hasError) {
        this.owner.owner.owner.postMessage(this.result.getMessage());
      }
      this.owner.owner.owner.userPlugin.showLoginView();
    }
    this.owner.owner.owner.dismiss();
  }
}
