/*
 * Provides the Sina login view. showLoginView first tries an automatic login with the URL saved in
 * private preferences. If none is saved, it fetches an auth URL through readyDataForShowPanel and
 * SinaPanelCallback and opens it in AuthDialog, a full-screen dialog hosting a WebView. Token
 * requests run on HttpHelper's executor through TokenRequestTask and report to loginCallback,
 * whose success path hands a token pair to loginHandler. A failed auto-login falls back to the
 * same panel flow. activity, loginHandler and autoLoginStarted are shared by these steps.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.LoginViewProvider;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.sina.SinaRequest;

public class SinaUserPlugin implements LoginViewProvider {
	private Activity activity = null; // 用于显示新浪登录界面
	private Context context;
	protected ResourceProvider resources; // 新浪登录需要使用的资源
	private String extraInfo = null; // 登录需要的扩展参数
	Dialog panelDialog = null; // 显示新浪登录面板的对话框
	Plugin plugin;

	public interface ResultListener<T> {
		void onResult(T t);
	}
	
	/**
	 * SinaLoginCallback reads the tokens only when result is true.
	 */
	public interface LoginCallback {
		void onLoginResult(boolean result, String token_key, String token_secret); 
	}
	
	public interface TokenCallback<T> {
		void onTokenResult(boolean result, String message, T value);
	}

	public SinaUserPlugin(Plugin plugin) {
		this.plugin = plugin;
		context = plugin.getApplicationContext();
		resources = new ResourceProvider(context);
		// Strings such as chat_sina_progress come from skynet/user/sina/values.xml through this
		// provider, loaded once here.
		resources.addValueFiles("skynet/user/sina", "string",
				new String[] { "values.xml", });
		resources.load();
		// actionReportId is static, so it already holds 1014 when this constructor reports the
		// event.
		DsStateAPI.onActionReportEvent(actionReportId);
	}

	// 获取令牌后的登录结果回调
	final LoginCallback loginCallback = new SinaLoginCallback(this);

	@Override
	public void showLoginView(Activity activity, String extra,
			ResultCallback loginHandler) {
		// These fields are read later by switchMain, showPanel and the result posters, so they are
		// set before autoLogin starts any request.
		this.activity = activity;
		this.extraInfo = extra;
		this.loginHandler = loginHandler;

		// 先尝试自动登录
		autoLogin();
		// When no saved URL exists, no request is under way, so the panel flow starts at once.
		if (!autoLoginStarted) {
			// 没有发起自动登录, 则直接显示登录面板.
			switchMain();
		}
	}

	/**
	 * Starts the panel flow by showing the loading bar and requesting the auth URL. On success,
	 * SinaPanelCallback calls showPanel.
	 */
	final void switchMain() {
		readyDataForShowPanel(activity,
				new SinaPanelCallback(this));
	}

	private void readyDataForShowPanel(Activity activity,
			TokenCallback<String> callBack) {
		plugin.showLoadingBar(activity);
		// 获取鉴权的URL
		SinaRequest.requestUrl(plugin, null,
				new UrlRequestCallback(this, callBack));
	}

	final void showPanel(String url) {
		// Each call builds a new AuthDialog and replaces panelDialog. PanelUrlCallback becomes the
		// dialog's ResultListener, and PanelCancelListener handles cancelling.
		panelDialog = new AuthDialog(activity, url,
				new PanelUrlCallback(this));
		panelDialog.setOnCancelListener(new PanelCancelListener(this));
		panelDialog.show();
	}

	final class AuthDialog extends Dialog {
		private RelativeLayout scrollContent = null;
	    private RelativeLayout progressContainer = null;
	    TextView progressText = null;
	    WebView webView = null;
	    String url = "";
	    String progressFormat = null;
	    private RelativeLayout rootLayout = null;
	    ResultListener<String> resultCallback = null;
	    Context context;
		public AuthDialog(Context context, String url,
				ResultListener<String> resultCallback) {
			// Full-screen theme without a title bar; the TitleBar below draws its own title and
			// back button.
			super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
			this.resultCallback = resultCallback;
		    this.context = context;
			rootLayout = new RelativeLayout(this.context);
			rootLayout.setBackgroundColor(Color.WHITE);

			setContentView(rootLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			
			ScrollView scrollView = new ScrollView(this.context);

			RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			layoutParams_.addRule(RelativeLayout.BELOW, 10010);
			rootLayout.addView(scrollView, layoutParams_);

			scrollContent = new RelativeLayout(this.context);
			scrollView.addView(scrollContent, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			TitleBar titleBar = new TitleBar(this.context, plugin);
			titleBar.setId(10010);
			titleBar.setTitle(plugin.getString("chat_title_sina_login"));
			titleBar.setLeftIcon(ViewHelper.pressedSelector(plugin.getDrawable("dgc_image_back_normal.png"),
					plugin.getDrawable("dgc_image_back_press.png"))
					);
			titleBar.setLeftClickListener(new DialogBackClickListener(this));
			titleBar.setRightVisibility(View.GONE);
			rootLayout.addView(titleBar);
			

			RelativeLayout progressLayout = new RelativeLayout(this.context);
			progressLayout.setId(10100);
			progressContainer = progressLayout;

			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			headerParams.addRule(RelativeLayout.BELOW, 10010);
			scrollContent.addView(progressContainer, headerParams);
			progressText = new TextView(this.context);
			progressText.setId(140);

			progressText.setTextColor(Color.BLACK);
			progressText.setTextSize(17);

			// This format comes from the Sina-only resources, while the title uses
			// plugin.getString. A format that fails with the "0%" argument falls back to plain
			// "0%".
			progressFormat = resources.getString("chat_sina_progress");
			try {
				progressText.setText(String.format(progressFormat, "0%"));
			} catch (Exception ex) {
				ex.printStackTrace();
				progressText.setText("0%");
			}

			RelativeLayout.LayoutParams displayParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			progressContainer.addView(progressText, displayParams);

			// Create the 'webview' component
			WebView.enablePlatformNotifications();
			webView = new WebView(this.context);
			webView.setId(142);
			webView.setFocusable(true);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);

			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Placed below progressText (id 140) inside progressContainer.
			webViewParams.addRule(RelativeLayout.BELOW, 140);
			progressContainer.addView(webView, webViewParams);

			// Progress updates and URL handling for the page live in AuthChromeClient and
			// AuthWebViewClient, each given this dialog.
			webView.setWebChromeClient(new AuthChromeClient(this));

			webView.setWebViewClient(new AuthWebViewClient(this));

			webView.loadUrl(url);
		}

		@Override
		protected final void onStop() {
			super.onStop();
		}
	}

	/**
	 * Closes the panel if one was ever shown, and does nothing when none exists.
	 */
	protected void onGetAccountSuccess() {
		if (panelDialog != null)
			panelDialog.dismiss();
	}

	final void getIDSToken(String url, LoginCallback callback) {
		plugin.showLoadingBar(activity);
		// The loading bar is shown first. The request is then handed to HttpHelper's executor as a
		// TokenRequestTask instead of running in this call.
		HttpHelper.getExecutor().execute(new TokenRequestTask(this, url, callback));
	}

	public static int actionReportId = 1014;
	public int getLoginType() {
		return 2;
	}
	
	// 新浪登录时候需要的结果处理回调.
	ResultCallback loginHandler;
	
	// 是否做了自动登录尝试
	boolean autoLoginStarted;
	
	/**
	 * Sets autoLoginStarted. Only a successful login in SinaLoginCallback clears it, and there it
	 * decides whether a failure falls back to the panel.
	 */
	private void autoLogin() {
	    SharedPreferences sp = plugin.getApplicationContext().getSharedPreferences("AUTO_LOGIN_URL",
				Context.MODE_PRIVATE);
	    // Reads the key that writeAutoLoginInfo stores; a null or empty value means no auto-login.
	    String url = sp.getString("sina_login_url", null);
	    if(!TextUtils.isEmpty(url)) {
	    	this.autoLoginStarted = true;
	    	
	    	getIDSToken(url, loginCallback);
	    }
	}

	// 需要保存最近登录的 URL
	final void writeAutoLoginInfo(String url2) {
		// 写入登录用的url
		SharedPreferences sp = plugin.getApplicationContext().getSharedPreferences("AUTO_LOGIN_URL", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit saves before returning, so a later autoLogin reads this URL.
		editor.putString("sina_login_url", url2);
		editor.commit();
	}

	public String getFollowersUrl() {
		return "sns/getSinaFollowers";
	}

	public String getFriendsUrl() {
		return "sns/getSinaFriends";
	}

	public String getBilateralUrl() {
		return "sns/getSinaBilateral";
	}
}
