package com.dornero.android.notice;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.RequestSigner;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.net.Response;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * Fetches notice content with a blocking HTTP call, so it must run off the UI thread. It caches
 * the result per login stage in the user session, clears the plugin's loading flag, runs
 * reflectiveCaller and then notifies the callback.
 */
final class FetchNoticeTask implements Runnable {

	final NoticePlugin plugin;
	private final String url;
	private final int sessionType;
	private final HashMap params;
	private final Class responseClass;
	private final int loginStage;
	private final ResultCallback callback;
	
	FetchNoticeTask(NoticePlugin plugin, String url, int sessionType, HashMap params,
			Class responseClass, int loginStage, ResultCallback callback) {
		this.plugin = plugin;
		this.url = url;
		this.sessionType = sessionType;
		this.params = params;
		this.responseClass = responseClass;
		this.loginStage = loginStage;
		this.callback = callback;
	}

	@Override
	public void run() {

		String reqUrl = HttpHelper.RequestBuilder.buildUrl(this.url, this.sessionType);
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		builder.setMethod("GET");
		builder.setFlags(this.sessionType);
		// 15 second timeout.
		builder.setTimeout(15 * 1000L);
		builder.setUrl(reqUrl);
		builder.setParams(this.params);

		String sign = RequestSigner.sign("POST", reqUrl);
		builder.addHeader("Authorization", sign);
		
		HttpHelper httpHelper = builder.build();
		Response response = httpHelper.execute(HttpHelper.getHttpClient());

		ResponseParser responseParser = new ResponseParser(response);
		Object result = responseParser.parse(this.responseClass);

		// A 401 counts as an expired session only for requests that carry a session (non-zero
		// sessionType). The parsed error is then replaced with the unauthorized error.
		boolean sessionExpired = response.statusCode == 401 && this.sessionType != 0;
		if ((result instanceof ServerError)) {
			if (sessionExpired) {
				result = ResponseParser.UNAUTHORIZED_ERROR;
			}
			ServerError error = (ServerError) result;

			// On failure the stage's cached content is overwritten with an empty string rather
			// than kept. Stage 1 is before login and stage 2 after; any other stage caches
			// nothing.
			this.plugin.loading = false;
			// 成功和失败都要保存数据
			if (this.loginStage == 1) {
				UserSession.getInstance().saveString("notice_content_before_login", "");
			} else if (this.loginStage == 2) {
				UserSession.getInstance().saveString("notice_content_after_login", "");
			}

			// On both paths the loading flag is cleared before reflectiveCaller runs and before
			// the callback is told.
			this.plugin.reflectiveCaller.invoke();
			if (callback != null) {
				callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, error.err_detail));
			}

			return;
		}

		if (this.loginStage == 1) {
			UserSession.getInstance().saveString("notice_content_before_login", result.toString());
		} else if (this.loginStage == 2) {
			UserSession.getInstance().saveString("notice_content_after_login", result.toString());
		}

		this.plugin.loading = false;
		this.plugin.reflectiveCaller.invoke();

		if (callback != null) {
			callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK));
		}
		
	}
	
}
