/*
 * Builds a full-screen translucent dialog for binding a phone number to the account, and swaps its
 * scrolling content area between forms. The constructor lays out a centered window with a title
 * bar, an account bar and a ScrollView that wraps contentLayout. It then shows the bound-number
 * summary when privacy info reports an activated, non-empty mobile, and the entry form otherwise.
 * The entry form's button validates the number through SendCodeListener and sends an asynchronous
 * code request. CountdownHandler's message 32768 rebuilds contentLayout into the code-and-password
 * form. DialogClickListener submits the bind, and its BindCallback switches back to showBoundForm.
 * The fields below are shared state that those helper classes read and write.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogLayout;

import java.util.HashMap;
import java.util.Map;

public final class BindPhoneDialog extends Dialog {
	Activity activity;
	/**
	 * The single container every form is drawn into. Each show method and the 32768 handler case
	 * clear it before adding their own views.
	 */
	RelativeLayout contentLayout;
	UserPlugin plugin;
	UiBuilder uiTool;
	String dialogTag = "SettingPhoneDialog";
	/**
	 * Size in sp for every label, value, button and input this class builds.
	 */
	private final float textSize = 15F;
	/**
	 * Rebuilt on every showBindForm call. The code form removes it from the layout, but this
	 * reference keeps its text, which the code form and the bind submit still read.
	 */
	ClearableEditText phoneInput;
	/**
	 * Null until CountdownHandler builds the code form. The submit branch of DialogClickListener
	 * reads this field and passwordInput.
	 */
	ClearableEditText accessCodeInput;
	ClearableEditText passwordInput;
	/**
	 * Created by the code form. CountdownHandler checks it for null before updating it on each
	 * tick.
	 */
	Button getCodeButton;
	/**
	 * Last number read from phoneInput, written both by SendCodeListener and by the submit branch
	 * of DialogClickListener.
	 */
	String phoneNumber;
	View.OnClickListener clickListener;
	/**
	 * Created with the no-argument Handler constructor inside this constructor, so its messages
	 * run on the thread that builds the dialog.
	 */
	public Handler handler;

	public BindPhoneDialog(Activity activity, UserPlugin plugin) {
		super(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The listener and handler are created before any view, so the title bar and the later
		// forms can attach them.
		clickListener = new DialogClickListener(this);
		handler = new CountdownHandler(this);
		this.activity = activity;
		this.plugin = plugin;
		uiTool = plugin.getUiTool();
		setCancelable(true);

		// Root layout
		RelativeLayout rootLayout = new RelativeLayout(this.activity);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		DialogLayout dialogLayout = new DialogLayout(this.activity);

		RelativeLayout dialogLayout_ = new RelativeLayout(this.activity);
		dialogLayout_.setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
		// Window size comes from DialogLayout's landscape or portrait dimensions, chosen by the
		// orientation at construction time.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.isLandscape(this.activity) ? dialogLayout.landscapeWidth
						: dialogLayout.portraitWidth,
				DeviceInfo.isLandscape(this.activity) ? dialogLayout.landscapeHeight
						: dialogLayout.portraitHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		rootLayout.addView(dialogLayout_, params);

		TitleBar titleBar = new TitleBar(this.activity, this.plugin);
		// The account bar's and scroll view's BELOW rules refer to ids 10010 and 10011, so
		// changing an id means changing the rule that names it.
		titleBar.setId(10010);
		titleBar.setTitle(plugin.getResourceManager().getString("title_set_phone"));
		titleBar.setLeftIcon(ViewHelper.pressedSelector(
				plugin.getDrawable("dgc_image_back_normal.png"),
				plugin.getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(clickListener);
		titleBar.setRightVisibility(8);
		dialogLayout_.addView(titleBar);

		final RelativeLayout accountLayout = new AccountInfoView(this.activity);
		accountLayout.setId(10011);
		accountLayout.setBackgroundDrawable(plugin.getDrawable("dgc_bar_account_info.png"));
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, uiTool.scaledDpToPx(52F));
		params.addRule(RelativeLayout.BELOW, 10010);
		// The negative top margin pulls the account bar up so it overlaps the title bar by 8
		// scaled dp.
		params.topMargin = -uiTool.scaledDpToPx(8F);
		params.leftMargin = uiTool.scaledDpToPx(3F);
		params.rightMargin = uiTool.scaledDpToPx(3F);
		dialogLayout_.addView(accountLayout, params);

		final ScrollView scrollView = new ScrollView(this.activity);
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(Color.TRANSPARENT);

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, 10011);
		params.bottomMargin = uiTool.scaledDpToPx(10F);
		dialogLayout_.addView(scrollView, params);

		RelativeLayout contentLayout = new RelativeLayout(this.activity);
		contentLayout.setId(10100);
		// Kept in a field because both show methods, CountdownHandler and applyOrientationMargins
		// all work on this same layout.
		this.contentLayout = contentLayout;

		// Landscape pads the sides by 100/3 dp (about 33.3 dp) instead of 10 dp, and the bottom by
		// 30 instead of 50 scaled dp. applyOrientationMargins uses the same side sizes as margins.
		if (DeviceInfo.isLandscape(this.activity)) {
			contentLayout.setPadding(uiTool.dpToPx(100F / 3),
					uiTool.dpToPx(10F), uiTool.dpToPx(100F / 3),
					uiTool.scaledDpToPx(30F));
		} else {
			contentLayout.setPadding(uiTool.dpToPx(10F), uiTool.dpToPx(10F),
					uiTool.dpToPx(10F), uiTool.scaledDpToPx(50F));
		}

		// These are FrameLayout params because ScrollView is a FrameLayout, and
		// applyOrientationMargins relies on them being margin params.
		scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		// The bound view is chosen only when privacy info exists, is flagged activated and has a
		// non-empty mobile. If any of these is missing, the entry form is shown.
		if (plugin.getPrivacyInfo() != null && plugin.getPrivacyInfo().is_mobile_activate && !TextUtils.isEmpty(plugin.getPrivacyInfo().mobile))
			showBoundForm();
		else
			showBindForm();
	}

	/**
	 * Replaces contentLayout's children with the safety-level header and the phone-number entry
	 * row. Each call builds a new phoneInput, so text typed earlier is gone when the user comes
	 * back through the change button.
	 */
	final void showBindForm() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		RelativeLayout scrollContentLayout = contentLayout;

		// Header row 10120 has the icon on the left, the label and safety-level value side by side
		// to its right, and the device hint below the label.
		RelativeLayout rl = new RelativeLayout(activity);
		rl.setId(10120);
		scrollContentLayout.addView(rl, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		final ImageView checkPhoto = new ImageView(activity);
		checkPhoto.setId(10118);
		checkPhoto.setBackgroundDrawable(plugin.getDrawable("dgc_image_error.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				uiTool.scaledDpToPx(60F), uiTool.scaledDpToPx(60F));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = uiTool.scaledDpToPx(15F);
		rl.addView(checkPhoto, params);

		TextView labelTv = new TextView(activity);
		labelTv.setId(10119);
		labelTv.setText(plugin.getString("dgc_safe_level_text"));
		labelTv.setTextColor(Color.parseColor("#333333"));
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10118);
		rl.addView(labelTv, params);

		TextView safeLevelTv = new TextView(activity);
		safeLevelTv.setText(plugin.newCaculateSafeLevel());
		safeLevelTv.setTextColor(Color.parseColor("#f80813"));
		safeLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10119);
		rl.addView(safeLevelTv, params);

		TextView safeLevelTvTip = new TextView(activity);
		safeLevelTvTip.setText(plugin.getString("dgc_safe_level_device_text"));
		safeLevelTvTip.setTextColor(Color.parseColor("#666666"));
		safeLevelTvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10118);
		params.addRule(RelativeLayout.BELOW, 10119);
		rl.addView(safeLevelTvTip, params);

		final ImageView divider = new ImageView(activity);
		divider.setId(10121);
		divider.setBackgroundDrawable(plugin.getDrawable("dgc_dotted_line.png"));
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The divider sits 10 scaled dp below the header row, and makeRowParams then places the
		// phone row below the divider.
		params.addRule(RelativeLayout.BELOW, 10120);
		params.topMargin = uiTool.scaledDpToPx(10F);
		scrollContentLayout.addView(divider, params);

		final RelativeLayout resultNumberLayout = new RelativeLayout(activity);
		resultNumberLayout.setId(10105);
		resultNumberLayout.setBackgroundDrawable(ViewHelper.pressedSelector(plugin.getResourceManager().getDrawable(
				"dgc_item_bg_normal.9.png"), plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
		resultNumberLayout.setPadding(uiTool.dpToPx(10F), 0, 0, 0);
		scrollContentLayout.addView(resultNumberLayout, makeRowParams(divider
				.getId()));

		TextView phoneNumberLabel = new TextView(activity);
		phoneNumberLabel.setId(10106);
		phoneNumberLabel.setTextColor(Color.BLACK);
		phoneNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		phoneNumberLabel.setText(this.plugin.getResourceManager().getString(
				"string_phone_num"));
		resultNumberLayout.addView(phoneNumberLabel, makeLabelParams());

		this.phoneInput = createInput();
		// Only the keyboard type is set here. The number's format is checked by SendCodeListener's
		// regex when the button is tapped.
		this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		resultNumberLayout.addView(this.phoneInput,
				makeInputParams(phoneNumberLabel.getId()));

		final Button sendMsg = new Button(activity);
		sendMsg.setId(10107);
		sendMsg.setBackgroundDrawable(ViewHelper.pressedSelector(
				plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
				plugin.getDrawable("dgc_confirm_btn_press.9.png")));
		sendMsg.setTextColor(Color.WHITE);
		sendMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		sendMsg.setText(this.plugin.getResourceManager().getString("string_get_access_code"));
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				uiTool.dpToPx(56F * 2 / 3));
		params.topMargin = uiTool.dpToPx(10F);
		params.addRule(RelativeLayout.BELOW, 10105);
		scrollContentLayout.addView(sendMsg, params);

		// Tapping validates the entered number and requests a code through SendCodeListener.
		sendMsg.setOnClickListener(new SendCodeListener(32768));
	}

	/**
	 * Replaces contentLayout's children with the safety-level header and a line showing the bound
	 * number with its middle digits masked. The constructor calls it when the number is already
	 * bound, and BindCallback calls it after a successful bind.
	 */
	final void showBoundForm() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		RelativeLayout scrollContentLayout = contentLayout;

		RelativeLayout scrollingLayout = new RelativeLayout(activity);
		scrollingLayout.setPadding(uiTool.scaledDpToPx(15F),
				uiTool.scaledDpToPx(30F), uiTool.scaledDpToPx(15F), 0);
		scrollContentLayout.addView(scrollingLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		final ImageView checkPhoto = new ImageView(activity);
		checkPhoto.setId(10127);
		checkPhoto.setBackgroundDrawable(plugin.getDrawable("dgc_check_photo.png"));
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				uiTool.scaledDpToPx(70F), uiTool.scaledDpToPx(70F));
		params.rightMargin = uiTool.scaledDpToPx(15F);
		scrollingLayout.addView(checkPhoto, params);
		TextView textView = new TextView(activity);
		textView.setId(10128);
		textView.setText(plugin.getString("dgc_safe_level_text"));
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// -2 is RelativeLayout.LayoutParams.WRAP_CONTENT, used for every wrap-to-text view in this
		// method.
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.RIGHT_OF, 10127);
		scrollingLayout.addView(textView, params);

		TextView textValue = new TextView(activity);
		textValue.setText(plugin.newCaculateSafeLevel());
		textValue.setTextColor(Color.parseColor("#f80813"));
		textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.RIGHT_OF, 10128);
		scrollingLayout.addView(textValue, params);

		// This horizontal LinearLayout puts the success text and the masked number on one line,
		// right of the icon and below the label.
		LinearLayout layout = new LinearLayout(activity);
		layout.setId(10113);
		layout.setPadding(0, uiTool.dpToPx(10F), 0, uiTool.dpToPx(10F));
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.RIGHT_OF, 10127);
		params.addRule(RelativeLayout.BELOW, 10128);
		scrollingLayout.addView(layout, params);

		textView = new TextView(activity);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setText(this.plugin.getResourceManager().getString("dgc_bind_telphone_number_success"));
		params = new RelativeLayout.LayoutParams(-2, -2);
		layout.addView(textView, params);
		
		textView = new TextView(activity);
		textView.setTextColor(Color.parseColor("#4178c9"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if(plugin.getPrivacyInfo() != null){
			// Mask the middle digits of the bound number
			String hide = plugin.getPrivacyInfo().mobile.substring(3, 7);
			textView.setText(plugin.getPrivacyInfo().mobile.replace(hide, "****"));
		}
		params = new RelativeLayout.LayoutParams(-2, -2);
		layout.addView(textView, params);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Row params: full width, 45.333332 dp tall, 10 dp below the view with belowId. An id of 0
	 * adds no BELOW rule, so the row sits at the parent's top.
	 */
	final android.widget.RelativeLayout.LayoutParams makeRowParams(int belowId) {
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				this.uiTool.dpToPx(45.333332F));
		params.topMargin = this.uiTool.dpToPx(10.0F);
		if (belowId != 0) {
			params.addRule(RelativeLayout.BELOW, belowId);
		}
		return params;
	}

	/**
	 * The input fills the remaining width to the right of its label, vertically centered, with a
	 * 10 dp gap.
	 */
	final android.widget.RelativeLayout.LayoutParams makeInputParams(
			int rightOfId) {
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params .leftMargin = uiTool.dpToPx(10.0F);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
		return params;
	}

	/**
	 * Static and returns a new object on each call, so every label gets its own params.
	 * CountdownHandler calls it through the class name.
	 */
	static android.widget.RelativeLayout.LayoutParams makeLabelParams() {
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	/**
	 * Shared styling for every text field: clear-button icons, black single-line text, no
	 * background and 7 dp padding on all sides. Callers set the input type, since the phone, code
	 * and password fields differ.
	 */
	final ClearableEditText createInput() {
		ClearableEditText inputArea = new ClearableEditText(this.activity);
		inputArea.setIcons(plugin.getResourceManager().getDrawable(
				"dgc_edit_clear.png"), plugin.getResourceManager()
				.getDrawable("dgc_edit_clear_action.png"));
		inputArea.setTextColor(Color.parseColor("#000000"));
		inputArea.setSingleLine(true);
		inputArea.setBackgroundColor(Color.TRANSPARENT);
		inputArea.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		inputArea.setPadding(this.uiTool.dpToPx(7.0F), this.uiTool.dpToPx(7.0F),this.uiTool.dpToPx(7.0F), this.uiTool.dpToPx(7.0F));
		return inputArea;
	}

	/**
	 * Validates phoneInput and requests a verification code from accounts/getCode with type
	 * bindPhone. It is attached to the entry form's send button and to the code form's get-code
	 * button.
	 */
	final class SendCodeListener implements View.OnClickListener {
		final BindPhoneDialog outer = BindPhoneDialog.this;
		int actionId;

		public SendCodeListener(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public final void onClick(View v) {
			int resId = v.getId();

			// The tracking event depends on the clicked view's id: 32768 reports 4031, and any
			// other id reports 4034.
			if (resId == 32768) {
				DsStateAPI.onActionReportEvent(4031);
			} else {
				DsStateAPI.onActionReportEvent(4034);
			}

			// The text is read untrimmed and stored in the shared phoneNumber field.
			phoneNumber = phoneInput.getText().toString();
			boolean isPass = false;
			if (TextUtils.isEmpty(phoneNumber))
				plugin.makeToast(plugin.getResourceManager().getString("dgc_phone_num_is_empty"));
			else if (!phoneNumber.matches("^((13)|(15)|(18))?\\d{9}$")) {
				plugin.makeToast(plugin.getResourceManager().getString("dgc_error_phone_number"));
			} else
				isPass = true;

			if (isPass) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phone", phoneNumber);
				params.put("type", "bindPhone");

				// The request is asynchronous, and its result goes to a VerifyCodeCallback holding
				// this listener.
				HttpHelper.requestAsync("GET", "accounts/getCode", params,
						257, null, new VerifyCodeCallback(
								SendCodeListener.this));
			}
		}
	}

	/**
	 * Sets contentLayout's margins: orientation 0 gets 10 dp sides and any other value gets 100/3
	 * dp sides, with a 10 dp top and no bottom margin. The cast holds because contentLayout was
	 * added to the ScrollView with FrameLayout params.
	 */
	public final void applyOrientationMargins(int orientation) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
		if (orientation == 0)
			params.setMargins(uiTool.dpToPx(10F), uiTool.dpToPx(10F),
					uiTool.dpToPx(10F), 0);
		else {
			params.setMargins(uiTool.dpToPx(100F / 3), uiTool.dpToPx(10F),
					uiTool.dpToPx(100F / 3), 0);
		}
		// Reassigning the params makes the view lay out again with the new margins.
		contentLayout.setLayoutParams(params);
	}
}
