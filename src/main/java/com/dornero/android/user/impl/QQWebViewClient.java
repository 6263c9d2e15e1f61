package com.dornero.android.user.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.util.LogUtil;

final class QQWebViewClient extends WebViewClient {
	final QQUserPlugin.QQLoginDialog owner;
	QQWebViewClient(QQUserPlugin.QQLoginDialog owner) { this.owner = owner; }
	// 证书错误时拒绝加载
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.outer.plugin.makeToast(owner.outer.resourceTool.getString("chat_conn_fail") + ", " + description);
		owner.dismiss();
	}

	// 开始加载页面
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		LogUtil.debug("UserPlugin_QQ", "before" + url);
		if (url != null
				&& url.startsWith("auth://tauth.qq.com/tencentsns/callback")) {
			// The prefix is swapped for socialLoginCallbackUrl and every "#" is removed, so a
			// callback ending "#k=v" loads socialLoginCallbackUrl followed by "k=v".
			String callbackUrls = url.replace("auth://tauth.qq.com/tencentsns/callback",
					QQUserPlugin.socialLoginCallbackUrl).replace("#", "");
			owner.webView.loadUrl(callbackUrls);
			 
			LogUtil.debug("UserPlugin_QQ", "after " + callbackUrls);
		} else if (url != null && url.startsWith("skynet://sns/tencent")) {
			// split takes a regex, hence the escaped "|". Exactly two parts are needed, so a "|"
			// inside the payload fails, and so does an empty payload after it, since split drops
			// trailing empty strings.
			String result[] = url.split("\\|");
			if (result != null && result.length == 2) {
				try {
					// Success is decided by "ok" appearing in the part of the URL before the
					// JSON payload.
					if (result[0].contains("ok")) {
						// The decoded payload is parsed once per key. A missing key throws and
						// lands in the catch below.
						String token_key = new JSONObject(
								URLDecoder.decode(result[1])).getString("token_key");
						String token_secret = new JSONObject(
								URLDecoder.decode(result[1]))
								.getString("token_secret");

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("token_key", token_key);
						map.put("token_secret", token_secret);
						PlayerInfo playerInfo = new PlayerInfo(
								PlayerInfo.Status.OK, map);
						owner.outer.plugin.post(new QQLoginResultPoster(this, playerInfo));
					} else {

						String res = URLDecoder.decode(result[1]);

						JSONObject json = new JSONObject(res);
						String msg = StringUtils.unescape(json.getString("msg").replace("/u", "\\u"));
						owner.outer.plugin.makeToast(owner.outer.resourceTool.getString("chat_login_fail") + "， "
								+ msg);
						if(owner.outer.loginDialog != null ) {
							owner.outer.loginDialog.dismiss();
						}
					}
				} catch (Exception e) {
					LogUtil.error("UserPlugin_QQ", "", e);
					owner.outer.plugin.makeToast(owner.outer.resourceTool.getString("chat_login_fail") + "， "
							+ owner.outer.resourceTool.getString("chat_service_error"));
					if(owner.outer.loginDialog != null ) {
						owner.outer.loginDialog.dismiss();
					}
				}
			}else {
				owner.outer.plugin.makeToast(owner.outer.resourceTool.getString("chat_login_fail") + ", "
						+ owner.outer.resourceTool.getString("chat_service_error"));
				if(owner.outer.loginDialog != null ) {
					owner.outer.loginDialog.dismiss();
				}
			}
		} else {
			// Other URLs keep the default handling, which lets the WebView load them.
			return super.shouldOverrideUrlLoading(owner.webView, url);
		}
		// Both intercepted schemes return true, so the WebView never loads those URLs itself.
		return true;
	}
}
