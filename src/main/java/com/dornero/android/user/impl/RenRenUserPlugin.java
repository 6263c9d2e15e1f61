/*
 * Shows a username and password form in a fullscreen dialog. showLoginView records the activity,
 * extra info and callback, builds a fresh UiBuilder and the RenRenLoginDialog, attaches a
 * RenRenCancelListener and shows it. renrenLoginAction checks both values and, when both are
 * present, shows the loading bar and runs a RenRenLoginTask on the shared HttpHelper executor with
 * a RenRenLoginCallback. onGetAccountSuccess closes the dialog. The constructor loads this
 * provider's strings and reports loginRequestCode through DsStateAPI.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.LoginViewProvider;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.ui2.UiBuilder;

public class RenRenUserPlugin implements LoginViewProvider {

	public static int loginRequestCode = 1013;
	private Activity activity = null;
	ResultCallback loginHandler;
	/**
	 * Recreated on every showLoginView for the current activity; the dialog constructor uses it
	 * for dp conversion and the input rows.
	 */
	private UiBuilder formBuilder;

	protected ResourceProvider resourceTool;
	/**
	 * Holds the dialog from the latest showLoginView; onGetAccountSuccess does nothing while it is
	 * still null.
	 */
	Dialog loginDialog = null;
	Plugin plugin;
	private Context context;
	private String extraInfo = null;

	public RenRenUserPlugin(Plugin plugin) {
		this.plugin = plugin;
		this.context = plugin.getApplicationContext();
		resourceTool = new ResourceProvider(context);
		resourceTool.addValueFiles("skynet/user/renren", "string",
				new String[] { "values.xml" });
		resourceTool.load();

		DsStateAPI.onActionReportEvent(loginRequestCode);
	}

	@Override
	public void showLoginView(Activity activity, String extraInfo,
			ResultCallback callback) {

		// Order matters: the dialog constructor reads activity and formBuilder, so both are set
		// before the dialog is created.
		this.activity = activity;
		this.extraInfo = extraInfo;
		loginHandler = callback;
		formBuilder = new UiBuilder(activity, plugin);

		loginDialog = new RenRenLoginDialog(activity);
		loginDialog.setOnCancelListener(new RenRenCancelListener(this));
		loginDialog.show();
	}

	/**
	 * Builds the form once in its constructor: the title bar on top, then a column holding a
	 * bordered box with the username row, a divider and the password row, followed by the login
	 * button.
	 */
	final class RenRenLoginDialog extends Dialog {
		final RenRenUserPlugin outer = RenRenUserPlugin.this;

		private RelativeLayout contentLayout = null;
		private RelativeLayout rootLayout = null;
		private LinearLayout fieldsLayout = null;
		private Context context;

		public RenRenLoginDialog(Context context) {
			super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

			this.context = context;
			rootLayout = new RelativeLayout(this.context);
			rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
			setContentView(rootLayout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			contentLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, 10010);
			// Horizontal padding of UiBuilder.LABEL_MARGIN dp on both sides; top and bottom stay
			// zero.
			contentLayout.setPadding(
					formBuilder.dpToPx(UiBuilder.LABEL_MARGIN), 0,
					formBuilder.dpToPx(UiBuilder.LABEL_MARGIN), 0);
			rootLayout.addView(contentLayout, layoutParams);

			TitleBar titleBar = new TitleBar(this.context, plugin);

			// 标题区域
			titleBar.setId(10010);
			titleBar.setTitle(plugin.getString("chat_title_renren_login"));
			titleBar.setLeftIcon(ViewHelper.pressedSelector(
					plugin.getDrawable("dgc_image_back_normal.png"),
					plugin.getDrawable("dgc_image_back_press.png")));
			titleBar.setLeftClickListener(new DismissOnClickListener(this));
			titleBar.setRightVisibility(View.GONE);
			rootLayout.addView(titleBar);

			fieldsLayout = new LinearLayout(this.context);
			fieldsLayout.setOrientation(LinearLayout.VERTICAL);

			fieldsLayout.setId(10100);

			RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			inputParams.addRule(RelativeLayout.BELOW, 10010);
			contentLayout.addView(fieldsLayout, inputParams);

			// Uses the outer activity field, which showLoginView set to the same activity this
			// dialog was given. Focusable in touch mode, so the box itself can hold focus.
			LinearLayout inputLayout = new LinearLayout(activity);
			inputLayout.setId(339);
			inputLayout.setFocusableInTouchMode(true);
			inputLayout.setFocusable(true);
			inputLayout.setOrientation(LinearLayout.VERTICAL);

			inputLayout.setBackgroundDrawable(plugin
					.getDrawable("dgc_edittext_bg.9.png"));
			LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			inputLayoutParams.topMargin = formBuilder
					.dpToPx(UiBuilder.ROW_HEIGHT);
			fieldsLayout.addView(inputLayout, inputLayoutParams);

			// The username row gets id 322 and a false final flag; the password row below gets id
			// 357 and true, with a 1 dp divider between them.
			inputLayout.addView(
					formBuilder.createEditRow(
							resourceTool.getString("chat_username_label"),
							322,
							resourceTool.getString("chat_renren_username_hint"),
							false),
					new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));

			View divider = new View(activity);
			divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
			inputLayout.addView(divider, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, formBuilder.dpToPx(1.0F)));

			inputLayout.addView(formBuilder.createEditRow(
					resourceTool.getString("chat_pwd_label"), 357,
					resourceTool.getString("chat_pwd_hint"), true),
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));

			// 登录按钮
			Button loginButton = new Button(activity);
			loginButton.setBackgroundDrawable(ViewHelper.pressedSelector(
					plugin.getDrawable("dgc_button_green.9.png"),
					plugin.getDrawable("dgc_button_green_action.9.png")));
			loginButton.setTextColor(Color
					.parseColor(UiBuilder.TEXT_COLOR));
			loginButton.setTextSize(UiBuilder.TEXT_SIZE);
			loginButton.setPadding(0,
					formBuilder.dpToPx(UiBuilder.PADDING), 0,
					formBuilder.dpToPx(UiBuilder.PADDING));
			loginButton.setText(resourceTool.getString("chat_login_submit"));

			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The button sits LABEL_MARGIN dp below the input box, which itself starts ROW_HEIGHT
			// dp below the top of the column.
			buttonParams.topMargin = formBuilder
					.dpToPx(UiBuilder.LABEL_MARGIN);
			fieldsLayout.addView(loginButton, buttonParams);

			loginButton.setOnClickListener(new RenRenLoginClickListener(this));

		}

		@Override
		protected final void onStop() {
			super.onStop();
		}

	}

	/**
	 * Runs the login on the HttpHelper executor. The task takes uuid, password and username in a
	 * different order from these parameters, so keep the mapping when editing either.
	 */
	private void snsSocialLogin(String channelId, String type, String username,
			String password, String uuid, boolean needRequestNewAddress,
			com.s1.lib.internal.ResultCallback cb) {

		HttpHelper.getExecutor().execute(new RenRenLoginTask(this,
				channelId, uuid, password, username, type, cb));
	}

	/**
	 * Checks the values before any request: if either is null or empty, only the
	 * chat_login_failed_empty toast appears. Example: user "bob" with an empty password shows the
	 * toast and starts no task.
	 */
	final void renrenLoginAction(String userName, String password) {
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			plugin.showLoadingBar(activity);

			// Unlike QQUserPlugin, the channel id comes from the session; the type string is
			// fixed.
			snsSocialLogin(UserSession.getInstance().getChannelId(), "2",
					userName, password, UserSession.getInstance().getUuid(),
					true, new RenRenLoginCallback(this));
		} else {
			plugin.makeToast(resourceTool.getString("chat_login_failed_empty"));
		}
	}

	protected void onGetAccountSuccess() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	/**
	 * Fixed login type code for this provider; QQUserPlugin returns 3.
	 */
	public int getLoginType() {
		return 4;
	}

	/**
	 * No follower, friend or bilateral URL is offered; each getter returns null.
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
