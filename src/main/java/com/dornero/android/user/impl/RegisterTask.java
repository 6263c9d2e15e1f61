package com.dornero.android.user.impl;

import android.text.TextUtils;

import com.s1.lib.internal.AuthHelper;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.net.Response;
import com.s1.lib.util.DeviceUtil;
import com.dornero.android.user.bean.RegisterInfo;

import java.util.HashMap;

/**
 * Registration task.
 */
final class RegisterTask implements Runnable {
  private final ResultCallback callback;
  private final String accountName;
  private final String password;
  final UserPlugin plugin;
  private final String type;
  private final String verifyCode;

  /**
   * Creates RegisterTask
   *
   * @param userPlugin the plugin.
   * @param paramString1 Account type; "3" registers with a mobile number.
   * @param paramString2 Nickname, or the mobile number when registering with a mobile number.
   * @param paramString3 Verify code for mobile registration.
   * @param paramString4 User's password.
   * @param paramResultCallback Callback witch will receive result with {@link
   * ResultCallback#onSuccess(Object)}.
   */
  RegisterTask(UserPlugin userPlugin, String paramString1, String paramString2, String paramString3,
      String paramString4,
      ResultCallback paramResultCallback) {
    this.plugin = userPlugin;
    this.type = paramString1;
    this.accountName = paramString2;
    this.verifyCode = paramString3;
    this.password = paramString4;
    this.callback = paramResultCallback;
  }

  /**
   * Runs a blocking HTTP request, so it has to run off the main thread. Results are handed back
   * through plugin.post, and only when a callback exists.
   */
  @Override
  public void run() {
    HashMap localHashMap = new HashMap();
    // Type is sent only when non-empty.
    if (!TextUtils.isEmpty(this.type)) {
      localHashMap.put("type", this.type);
    }
    // Any type other than "3", including none, registers by nickname. Type "3" sends the account
    // name as mobile together with the verify code.
    if ((TextUtils.isEmpty(this.type)) || (!this.type.equals("3"))) {
      localHashMap.put("nickname", this.accountName);
    } else {
      localHashMap.put("mobile", this.accountName);
      localHashMap.put("verify_code", this.verifyCode);
    }
    localHashMap.put("password", this.password);
    localHashMap.put("channel_id", UserSession.getInstance().getChannelId());
    localHashMap.put("device_identifier",
        DeviceUtil.getDeviceIdentifier(plugin.getApplicationContext()));
    localHashMap.put("nudid", UserSession.getInstance().getNudid());
    HttpHelper.RequestBuilder localRequestBuilder = new HttpHelper.RequestBuilder();
    String str = HttpHelper.RequestBuilder
        .buildUrl("account/register", 4352);
    localRequestBuilder.setMethod("POST");
    localRequestBuilder.setUrl(str);
    // Uses the same mode, 4352, that the URL was built with.
    localRequestBuilder.setMode(4352);
    localRequestBuilder.setParams(localHashMap);
    // The signature is computed over this exact method and URL, so changing either on the request
    // means changing it here too.
    localRequestBuilder.addHeader("Authorization", AuthHelper.getAuthorization("POST", str));
    Response httpResponse = localRequestBuilder.build().execute(HttpHelper.getHttpClient());
    Object localObject = new ResponseParser(httpResponse)
        .parse(RegisterInfo.class);
    // The parser returns either a ServerError or a RegisterInfo, and the two are routed to
    // separate runnables.
    if ((localObject instanceof ServerError)) {
      if (this.callback != null) {
        plugin.post(new RegisterErrorRunnable(this, this.callback, localObject));
      }
    } else if (this.callback != null) {
      plugin.post(new RegisterSuccessRunnable(this, this.callback, localObject));
    }

  }
}
