/*
 * Reads result.type_id from the server reply and stores it as the account's payment group, then
 * asks the notice plugin to show a notice.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.NoticeInterface;

import org.json.JSONObject;

/**
 * The duty of <code>PaymentGroupListener</code> is to get group and set it equal to the user's
 * group.
 */
final class PaymentGroupListener implements ResultCallback {
  final UserPlugin plugin;

  PaymentGroupListener(UserPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onSuccess(Object paramObject) {
    // Stays empty if the reply is not JSON or lacks result or type_id, which skips both the update
    // and the notice. Example: {"result":{"type_id":"7"}} sets paymentGroup to "7".
    String str = "";
    try {
      str = new JSONObject(String.valueOf(paramObject)).getJSONObject("result")
          .getString("type_id");
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    if (!TextUtils.isEmpty(str)) {
      plugin.getAccount().paymentGroup = str;
      // A missing notice plugin, or one of another type, throws here; the throw is caught, so the
      // stored group is kept.
      try {
        ((NoticeInterface) PluginHost.getInstance((Context) null).getPlugin("notice"))
            .showNotice(false, 2, null);
      } catch (Exception e) {
        if (SdkConfig.DEBUG) {
          Log.e("UserPlugin", " not found plugin notice !!!");
        }
      }
    }
  }

  /**
   * Failures are ignored, and the account keeps its previous payment group.
   */
  @Override
  public void onFailure(ServerError paramServerError) {

  }
}
