/*
 * Performs the social login request. run() puts the constructor's values and the session's udid
 * and nudid into form parameters, then sends a signed POST to sns/social_login. It parses the
 * reply as SocialLoginInfo and posts the outcome through the plugin to the callback, wrapped in an
 * error or success notifier.
 */
package com.dornero.android.user.impl;

import com.s1.lib.net.Response;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.HttpHelper.RequestBuilder;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.RequestSigner;
import com.s1.lib.internal.UserSession;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

final class RenRenLoginTask implements Runnable {
	final RenRenUserPlugin plugin;
	/**
	 * Five String arguments come in a row, so callers must keep this order.
	 */
	RenRenLoginTask(RenRenUserPlugin plugin, String channelId,
            String deviceIdentifier,
            String password,
            String nickname, String type, ResultCallback callback) {
		this.plugin = plugin;
		this.channelId = channelId;
		this.deviceIdentifier = deviceIdentifier;
		this.password = password;
		this.nickname = nickname;
		this.type = type;
		this.callback = callback;
	}
	private final String channelId;
	private final String deviceIdentifier;
	private final String password;
	private final String nickname;
	private final String type;
	private final ResultCallback callback;
	@Override
	public final void run() {
	    HashMap params = new HashMap();
	    params.put("channel_id", channelId);
	    params.put("device_identifier", deviceIdentifier);
	    params.put("password", password);
	    params.put("nickname", nickname);
	    params.put("type", type);
	    params.put("udid", UserSession.getInstance().getUdid());
	    params.put("nudid", UserSession.getInstance().getNudid());

	    // The same flag value 4352 is passed to buildUrl and to setFlags.
	    String url = RequestBuilder.buildUrl("sns/social_login", 4352);

	    RequestBuilder builder = new HttpHelper.RequestBuilder();
	    builder.setMethod("POST");
	    builder.setUrl(url);
	    builder.setFlags(4352);
	    builder.setParams(params);
	    // The signature covers only the method and the url built above, so both must match what
	    // the request sends.
	    builder.addHeader("Authorization", RequestSigner.sign("POST", url));
	    // Timeout in milliseconds: 10 seconds.
	    builder.setTimeout(10000L);

	    Response response = builder.build().execute(HttpHelper.getHttpClient());
	    Object result = new ResponseParser(response).parse(SocialLoginInfo.class);
	    // With a null callback the result is dropped. Otherwise the callback is invoked from a
	    // posted Runnable, not directly from run().
	    if ((result instanceof ServerError)) {
	      if (this.callback != null)
	        this.plugin.plugin.post(new RenRenLoginErrorNotifier(this, this.callback, result));
	    }
	    else if (this.callback != null)
	      this.plugin.plugin.post(new RenRenLoginSuccessNotifier(this, this.callback, result));
	  }
}
