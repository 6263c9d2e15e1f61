/*
 * Starts a social login in the background instead of showing a form. showLoginView records the
 * activity, extra info and callback, shows the loading bar, and runs a QQLoginTask on the shared
 * HttpHelper executor with a QQLoginCallback. QQLoginDialog is a fullscreen page with a title bar,
 * a progress line and a JavaScript-enabled WebView that loads a given URL, its page events going
 * to QQChromeClient and QQWebViewClient. The constructor loads this provider's strings and reports
 * loginRequestCode through DsStateAPI.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.ServerConfig;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.LoginViewProvider;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;

public class QQUserPlugin implements LoginViewProvider {

	/**
	 * Both callback URLs are built once, when the class loads, from ServerConfig.serverUrl; a
	 * later change to serverUrl does not reach them.
	 */
	private static String tencentCallbackUrl = ServerConfig.serverUrl
			+ "tencentsns/callback";
	static String socialLoginCallbackUrl = ServerConfig.serverUrl
			+ "tencent/social_login_callback";
	public static int loginRequestCode = 1012;
	private Activity activity = null;
	/**
	 * Package-private; showLoginView replaces it on each call that has a non-null activity.
	 */
	ResultCallback loginHandler;

	protected ResourceProvider resourceTool;
	Dialog loginDialog = null;
	Plugin plugin;
	private Context context;
	private String extraInfo = null;

	/**
	 * The value files must be added before load(), since the dialog's progress text is read from
	 * resourceTool.
	 */
	public QQUserPlugin(Plugin plugin) {
		this.plugin = plugin;
		this.context = plugin.getApplicationContext();
		resourceTool = new ResourceProvider(context);
		resourceTool.addValueFiles("skynet/user/qq", "string-zh_CN",
				new String[] { "values.xml" });
		resourceTool.load();

		DsStateAPI.onActionReportEvent(loginRequestCode);
	}

	@Override
	public void showLoginView(Activity activity, String extraInfo,
			ResultCallback callback) {
		// The activity is stored even when null; a null activity then ends the call with no
		// request, loading bar or callback.
		this.activity = activity;
		if (activity != null) {
			this.extraInfo = extraInfo;
			this.loginHandler = callback;
			plugin.showLoadingBar(activity);
			// Sends fixed channel, type and credential strings with the session's uuid;
			// QQLoginCallback receives this plugin and the activity.
			snsSocialLogin("cc", "4", "qq", "qq",
					UserSession.getInstance().getUuid(), true,
					new QQLoginCallback(this, activity));
		}

	}

	/**
	 * Builds its whole view tree in the constructor and ends by loading url, so creating the
	 * dialog already starts the page request.
	 */
	final class QQLoginDialog extends Dialog {
		final QQUserPlugin outer = QQUserPlugin.this;

		private RelativeLayout contentLayout = null;
		private RelativeLayout rootLayout = null;
		private RelativeLayout webContainer = null;
		Context context;
		WebView webView = null;
		TextView progressText = null;
		String progressFormat = null;

		public QQLoginDialog(Context context, String url) {
			super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
			this.context = context;
			rootLayout = new RelativeLayout(this.context);
			rootLayout.setBackgroundColor(Color.WHITE);
			setContentView(rootLayout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			ScrollView scrollView = new ScrollView(this.context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The title bar receives id 10010 further down; RelativeLayout resolves BELOW rules by
			// id at layout time, so adding the scroll view first still places it under the bar.
			layoutParams.addRule(RelativeLayout.BELOW, 10010);
			rootLayout.addView(scrollView, layoutParams);

			contentLayout = new RelativeLayout(this.context);
			scrollView.addView(contentLayout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			TitleBar titleBar = new TitleBar(this.context, plugin);

			// 标题区域
			titleBar.setId(10010);
			titleBar.setTitle(plugin.getString("chat_title_qq_login"));
			titleBar.setLeftIcon(ViewHelper.pressedSelector(
					plugin.getDrawable("dgc_image_back_normal.png"),
					plugin.getDrawable("dgc_image_back_press.png")));
			titleBar.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			titleBar.setRightVisibility(View.GONE);

			rootLayout.addView(titleBar);

			RelativeLayout fieldsLayout = new RelativeLayout(this.context);
			fieldsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			fieldsLayout.setId(10100);
			webContainer = fieldsLayout;
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentParams.addRule(RelativeLayout.BELOW, 10010);
			contentLayout.addView(fieldsLayout, contentParams);

			progressText = new TextView(this.context);
			progressText.setId(140);
			progressText.setTextColor(Color.BLACK);
			progressText.setTextSize(17);
			progressFormat = resourceTool.getString("chat_qq_progress");
			// String.format throws if the loaded format is null or does not fit its argument, and
			// the bare "0%" is shown instead. Example: a format "loading %s" yields "loading 0%".
			try {
				progressText.setText(String.format(progressFormat, "0%"));
			} catch (Exception e) {
				e.printStackTrace();
				progressText.setText("0%");
			}
			RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			webContainer.addView(progressText, tipParams);

			WebView.enablePlatformNotifications();
			webView = new WebView(this.context);
			webView.setId(142);
			webView.setFocusable(true);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Id 140 is the progress text, so the page renders beneath that line.
			viewParams.addRule(RelativeLayout.BELOW, 140);
			webContainer.addView(webView, viewParams);
			webView.setWebChromeClient(new QQChromeClient(QQLoginDialog.this));
			webView.setWebViewClient(new QQWebViewClient(QQLoginDialog.this));

			webView.loadUrl(url);

		}

		@Override
		protected final void onStop() {
			super.onStop();
		}

	}

	/**
	 * Runs the login off the UI thread. The task takes uuid, password and username in a different
	 * order from these parameters, so keep the mapping when editing either.
	 */
	private void snsSocialLogin(String channelId, String type, String username,
			String password, String uuid, boolean needRequestNewAddress,
			com.s1.lib.internal.ResultCallback cb) {

		HttpHelper.getExecutor().execute(new QQLoginTask(this,
				channelId, uuid, password, username, type, cb));
	}

	/**
	 * Fixed login type code for this provider; RenRenUserPlugin returns 4.
	 */
	public int getLoginType() {
		return 3;
	}

	/**
	 * This provider offers no follower, friend or bilateral URL; all three getters return null.
	 */
	public String getFollowersUrl() {
		return null;
	}

	public String getFriendsUrl() {
		return null;
	}

	public String getBilateralUrl() {
		return null;
	}

}
