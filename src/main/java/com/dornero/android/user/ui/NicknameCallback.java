/*
 * Receives the server's answer to a nickname change made from UsernameDialog. Any failure shows a
 * toast. A success response is parsed, and the text of its result object decides whether the new
 * name is applied locally or the name is treated as rejected.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResultCallback;
import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.LogUtil;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.ui2.AccountStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NicknameCallback
  implements ResultCallback
{
  final UsernameDialog dialog;
  private final String nickname;

  NicknameCallback(UsernameDialog paramUsernameDialog, String paramString)
  {
    this.dialog = paramUsernameDialog;
    this.nickname = paramString;
  }

  @Override
  public final void onFailure(ServerError paramServerError)
  {
    DsStateAPI.onActionReportEvent(Integer.valueOf(4013));
    // Error code -1 gets the generic failure string; any other code shows the error's own text.
    if (paramServerError.err_code != -1)
    {
      this.dialog.plugin.makeToast(paramServerError.toString());
    }
    else
    {
      this.dialog.plugin.makeToast(this.dialog.plugin.getResourceManager().getString("string_modify_name_fail"));
    }
    Log.e(this.dialog.tag, "username fail=" + paramServerError.toString());
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    Log.e(this.dialog.tag, "success=" + paramObject.toString());
    try
    {
      // The response must be a JSON string with a result object. Otherwise the JSONException is
      // printed, nothing else happens and the dialog stays open.
      JSONObject localJSONObject = new JSONObject((String)paramObject).getJSONObject("result");
      String str = localJSONObject.toString();
      // Matching is on the serialized result text: containing success wins even if user_name also
      // appears, and containing neither does nothing.
      if (str.contains("success"))
      {
        DsStateAPI.onActionReportEvent(Integer.valueOf(4012));
        Toast.makeText(this.dialog.activity, this.dialog.plugin.getResourceManager().getString("string_modify_name_success"), 0).show();
        // The helper's username is replaced only when it equals the old nickname, so this check
        // must run before the nickname is overwritten below.
        if (this.dialog.plugin.getAccount().player.nickname.equals(this.dialog.plugin.getUserHelper().getUsername()))
        {
          this.dialog.plugin.getUserHelper().setUsername(this.nickname);
        }
        this.dialog.plugin.getAccount().player.nickname = this.nickname;
        this.dialog.plugin.getUserHelper().saveLastLogin(this.nickname, this.dialog.plugin.getAccount().player.id);
        // For login type 1, the first entry of the stored accounts array is rewritten with the new
        // username; a missing array or empty first entry only logs a warning.
        if (this.dialog.plugin.getUserHelper().getLoginType() == 1)
        {
          JSONArray localJSONArray = AccountStore.getInstance().readAccountsArray();
          if (localJSONArray != null && !localJSONArray.isNull(0))
          {
            String str1 = localJSONArray.optString(0);
            LedouAccounts localLedouAccounts = new JsonMapper().fromJson(str1, LedouAccounts.class);
            localLedouAccounts.username = this.nickname;
            localJSONArray.put(0, new JsonMapper().toJson(localLedouAccounts));
            AccountStore.getInstance().writeAccountsArray(localJSONArray);
          }
          else
          {
            LogUtil.warn(this.dialog.tag, "本地多账号文件不存在");
          }
        }
        this.dialog.dismiss();
      }
      else if (str.contains("user_name"))
      {
        DsStateAPI.onActionReportEvent(Integer.valueOf(4013));
        // The user_name value from result is put back into the name field, and the dialog stays
        // open.
        this.dialog.nameField.setText(localJSONObject.getString("user_name"));
        Toast.makeText(this.dialog.activity, this.dialog.plugin.getResourceManager().getString("string_modify_name_fail"), 0).show();
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
