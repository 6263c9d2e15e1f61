/*
 * Shows a small, non-cancelable banner near the top of the screen that names the account about to
 * log in, then starts a login step two seconds later. The constructor picks the account. It tries
 * a row from the token content provider first. Failing that, login type 1 uses the first saved
 * file account that AccountStore still knows, or the first AccountStore account, and any other
 * type uses the username UserHelper holds. It then builds either the account entry view or, when
 * type 1 finds nothing, a loading view; each adds an optional switch-account button and schedules
 * one runnable through userPlugin.postDelayed.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.ViewHelper;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.impl.UserHelper;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.AccountStore;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.widget.LoadingAnimation;

import java.util.List;

/**
 * 登入提示页 拉取公共帐号
 */
public final class AutoLoginDialog extends Dialog {
	String logTag = AutoLoginDialog.class.getSimpleName();
	/**
	 * Content provider that the constructor reads one token row from and that deleteGcToken
	 * clears; a row carries token, openid and consumer_key columns.
	 */
	public static final Uri tokenUri = Uri.parse("content://cn.iplaychess.ly.tk/token");

	/**
	 * All three runnables are built with this dialog before the constructor body runs. Each
	 * construction schedules exactly one of them, 2000 ms after its view is built:
	 * autoLoginRunnable from the entry view under login type 1, fallbackLoginRunnable from the
	 * entry view otherwise, and initialCheckRunnable from the loading view.
	 */
	Runnable autoLoginRunnable = new LoginRunnable(this);
	Runnable initialCheckRunnable = new BackgroundLoginRunnable(this);
	Runnable fallbackLoginRunnable = new DirectLoginRunnable(this);
	
	Activity activity;
	UserPlugin userPlugin;
	UserHelper userHelper;
	/**
	 * Every constructor branch assigns this, falling back to a new empty LedouAccounts;
	 * showLoginEntry displays its username.
	 */
	LedouAccounts currentAccount;
	Button switchAccountButton;
	private int textSize;
	private UiBuilder uiTool;
	protected ResourceProvider resourceManager;
	private Account selectedAccount = null;
	private LinearLayout contentLayout;	
	private ImageView loadingImage;
	/**
	 * When true, both views add a switch-account button, but with a different listener in the
	 * entry view and in the loading view.
	 */
	boolean showSwitchButton;

	public AutoLoginDialog(Activity ctx, boolean showSwitchButton) {
		super(ctx);
		
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView
		// below, which Android otherwise rejects.
		requestWindowFeature(1);
		setCancelable(false);
		activity = ctx;
		
		userPlugin = UserPlugin.getInstance();
		userHelper = userPlugin.getUserHelper();
		uiTool = userPlugin.getUiTool();
		resourceManager = userPlugin.getResourceManager();		
		this.showSwitchButton = showSwitchButton;

		textSize = 15;
		
		// 初始化窗体相关信息
		Window window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Gravity is TOP, so y is a distance from the top edge: 120 scaled dp in landscape, 240 in
		// portrait.
		if(DeviceInfo.isLandscape(activity))
			windowParams.y = uiTool.scaledDpToPx(120.0F);
		else
			windowParams.y = uiTool.scaledDpToPx(240.0F);
		// Full screen width (index 0 of getScreenSize) with a fixed 75 scaled dp height.
		windowParams.width = DeviceInfo.getScreenSize(activity)[0];
		windowParams.height = uiTool.scaledDpToPx(75.0F);
		// Transparent window so only the nine-patch background of contentLayout shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setAttributes(windowParams);

		contentLayout = new LinearLayout(activity);
		contentLayout.setGravity(17);
		contentLayout.setBackgroundDrawable(resourceManager.getDrawable("dgc_window_bg.9.png"));
		contentLayout.setPadding(uiTool.scaledDpToPx(15.0F), uiTool.scaledDpToPx(15.0F), uiTool.scaledDpToPx(15.0F),
				uiTool.scaledDpToPx(15.0F));
		setContentView(contentLayout, new RelativeLayout.LayoutParams(uiTool.scaledDpToPx(400.0F), -2));
		
		
		// Only the first row is read; the cursor is closed on both the found and the empty path,
		// and a null cursor leaves gcAccount null.
		Cursor cursor = getContext().getContentResolver().query(tokenUri, null, null, null, null);
		LedouAccounts gcAccount = null;
		if (cursor != null && cursor.moveToNext()) {
			String token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
			String openid = cursor.getString(cursor.getColumnIndexOrThrow("openid"));
			String key = cursor.getString(cursor.getColumnIndexOrThrow("consumer_key"));
			cursor.close();

			LogUtil.debug(logTag, String.format("openid: %s, key: %s", openid, key));

			gcAccount = new LedouAccounts();
			gcAccount.token = token;
			gcAccount.openid = openid;
			gcAccount.appkey = key;
		} else if(cursor != null){
			cursor.close();
		}
		currentAccount = gcAccount;
		if(currentAccount==null){
			// Login type 1 searches the saved accounts; any other type just shows the username
			// UserHelper already has.
			if(userHelper.getLoginType() == 1){		
				List<LedouAccounts> accounts = AccountStore.getInstance().loadAllAccountsFromFile(activity);
				if(!accounts.isEmpty()){
					currentAccount = accounts.get(0);
					// 本地文件中的帐号已失效时删除，改用下一个
					if(AccountStore.getInstance().findAccount(currentAccount.username) == null) {
						AccountStore.getInstance().removeAccountFromFile(activity, currentAccount.username, null);
						currentAccount = null;
						accounts.remove(0);
						if(!accounts.isEmpty()){
							currentAccount = accounts.get(0);
							showLoginEntry();
							return;
						}
					}
				}
				// This list decides the branch. A non-empty list supplies its first account only
				// when no file account was kept, while an empty list replaces any file account
				// with an empty one and shows only the loading view.
				List<LedouAccounts> list = AccountStore.getInstance().loadAccounts();
				if(!list.isEmpty()){
					if(currentAccount == null){
						currentAccount = list.get(0);
					}					
				}else{
					currentAccount = new LedouAccounts();
					justShowLoading();
					return;						
				}
				
			} else {
				currentAccount = new LedouAccounts();
				currentAccount.username = userHelper.getUsername();
			}
				showLoginEntry();		
		} else {
			// Provider accounts skip the saved-account lookup entirely.
			currentAccount.isFromGc = true;
			showLoginEntry();
		}	

		
	}

	// 删除公共帐号的token
	void deleteGcToken() {
		// A null selection deletes every row the provider exposes at tokenUri.
		getContext().getContentResolver().delete(tokenUri, null, null);
	}

	/**
	 * Clears earlier children, then lays out the username, the login text and the optional button
	 * in one row, and schedules the runnable that matches the current login type.
	 */
	private void showLoginEntry() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		TextView usernameTv = new TextView(activity);
		// The length filter also applies to setText, so a 10-character username is cut to its
		// first 6; the 85 dp max width and end ellipsis trim wide glyphs further.
		usernameTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//限制6个字
		usernameTv.setSingleLine();
		usernameTv.setEllipsize(TextUtils.TruncateAt.END);//多余的字用省略号
		usernameTv.setMaxWidth(uiTool.scaledDpToPx(85.0F));
		usernameTv.setTextColor(Color.parseColor("#e6710a"));
		usernameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		usernameTv.setText(this.currentAccount.username);
		LinearLayout.LayoutParams usernameTvParams = new LinearLayout.LayoutParams(-2, -2);
		usernameTvParams.leftMargin = uiTool.scaledDpToPx(10.0F);
		contentLayout.addView(usernameTv, usernameTvParams);
		TextView loginTv = new TextView(activity);
		loginTv.setText(userPlugin.getString("dgc_log_in"));
		loginTv.setTextColor(Color.parseColor("#999999"));
		loginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		LinearLayout.LayoutParams loginStrParams = new LinearLayout.LayoutParams(-2, -2);
		loginStrParams.leftMargin = uiTool.scaledDpToPx(15.0F);
		contentLayout.addView(loginTv, loginStrParams);
		
		
		if(showSwitchButton){
			switchAccountButton = new Button(activity);
			switchAccountButton.setText(userPlugin.getString("dgc_switch_account"));
			switchAccountButton.setTextColor(Color.parseColor("#e6710a"));
			switchAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
			switchAccountButton.setBackgroundDrawable(ViewHelper.pressedSelector(userPlugin.getDrawable("dgc_vip_normal.9.png"),
					userPlugin.getDrawable("dgc_vip_press.9.png")));
			switchAccountButton.setPadding(uiTool.scaledDpToPx(20.0F), uiTool.scaledDpToPx(10.0F),
					uiTool.scaledDpToPx(20.0F), uiTool.scaledDpToPx(10.0F));
			LinearLayout.LayoutParams switchAccountButtonParams = new LinearLayout.LayoutParams(-2, -2);
			switchAccountButtonParams.leftMargin = uiTool.scaledDpToPx(20.0F);
			contentLayout.addView(switchAccountButton, switchAccountButtonParams);
			switchAccountButton.setOnClickListener(new SwitchAccountListener(this));
			
		}
		
		// Both runnables fire 2000 ms after this call; which one depends only on the login type,
		// not on where the account came from.
		if(userHelper.getLoginType() == 1){
			userPlugin.postDelayed(autoLoginRunnable,2000L);	
		} else {
			userPlugin.postDelayed(fallbackLoginRunnable,2000L);
		}
	}
	
	/**
	 * Built when login type 1 finds no saved account at all: a spinning animation, a text line and
	 * the optional button, after which initialCheckRunnable fires in 2000 ms.
	 */
	private void justShowLoading(){
		if(contentLayout!=null){
			contentLayout.removeAllViews();
		}
		loadingImage = new ImageView(getContext());
		// The cast on the next line only works because LoadingAnimation is an AnimationDrawable;
		// it is started immediately.
		loadingImage.setBackgroundDrawable(new LoadingAnimation());
		((AnimationDrawable) loadingImage.getBackground()).start();
		LinearLayout.LayoutParams loadingAnimParams = new LinearLayout.LayoutParams(-2, -2);
		loadingAnimParams.gravity = 16;
		contentLayout.addView(loadingImage, loadingAnimParams);
		TextView loadingTv = new TextView(activity);
		loadingTv.setText(userPlugin.getString("dgc_load_in_defy_death"));
		loadingTv.setTextColor(Color.parseColor("#999999"));
		loadingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		LinearLayout.LayoutParams loadingTvParams = new LinearLayout.LayoutParams(-2, -2);
		loadingTvParams.leftMargin = uiTool.scaledDpToPx(10.0F);
		contentLayout.addView(loadingTv, loadingTvParams);
		if(showSwitchButton){
			switchAccountButton = new Button(activity);
			switchAccountButton.setText(userPlugin.getString("dgc_switch_account"));
			switchAccountButton.setTextColor(Color.parseColor("#e6710a"));
			switchAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
			switchAccountButton.setBackgroundDrawable(ViewHelper.pressedSelector(userPlugin.getDrawable("dgc_vip_normal.9.png"),
					userPlugin.getDrawable("dgc_vip_press.9.png")));
			switchAccountButton.setPadding(uiTool.scaledDpToPx(20.0F), uiTool.scaledDpToPx(10.0F),
					uiTool.scaledDpToPx(20.0F), uiTool.scaledDpToPx(10.0F));
			LinearLayout.LayoutParams switchAccountButtonParams = new LinearLayout.LayoutParams(-2, -2);
			switchAccountButtonParams.leftMargin = uiTool.scaledDpToPx(20.0F);
			contentLayout.addView(switchAccountButton, switchAccountButtonParams);
			switchAccountButton.setOnClickListener(new SwitchAccountInitListener(this));
			
		}
		userPlugin.postDelayed(initialCheckRunnable,2000L);
	}

	/**
	 * Opens a separate WelcomeDialog on the activity and leaves this banner as it is.
	 */
	public final void showAutoLoginPrompt() {
		new WelcomeDialog(activity).show();
	}

	// 在主线程中处理消息
	void postMessage(String message) {
		// Can be called from any thread: a new Handler bound to the main looper queues a
		// MessageRunnable carrying this dialog and the text.
		new Handler(Looper.getMainLooper()).post(new MessageRunnable(this, message));
	}
	
}
