/*
 * Shows a full-screen translucent dialog where the player sets a nickname and picks a gender. The
 * constructor builds the frame: a centered window sized from DialogLayout by orientation, a title
 * bar with a back button, an AccountInfoView strip and an empty content area. It then calls
 * createView to fill that area with a nickname row, a gender row and a confirm button. The confirm
 * button hands off to NicknameSubmitListener, which reads nicknameInput, genderGroup and
 * maleButton through package access, so createView must have set them before any click.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogLayout;

public final class NicknameSetDialog extends Dialog {
	
	Activity activity;
	UserPlugin plugin;
	private UiBuilder uiTool;
	private RadioButton femaleButton;

	public NicknameSetDialog(Activity activity, final UserPlugin plugin) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.plugin = plugin;
		uiTool = plugin.getUiTool();
		
		setCancelable(true);
		RelativeLayout root = new RelativeLayout(activity);
		root.setBackgroundColor(Color.TRANSPARENT);
		setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		DialogLayout dialogLayout = new DialogLayout(activity);
		
		RelativeLayout dialogLayout1 = new RelativeLayout(activity);
		dialogLayout1.setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
		// Width and height come from DialogLayout's landscape or portrait fields, chosen by the
		// orientation at construction time.
		RelativeLayout.LayoutParams dialogLayout1_p = new RelativeLayout.LayoutParams(
			DeviceInfo.isLandscape(activity) ? dialogLayout.landscapeWidth : dialogLayout.portraitWidth,
			DeviceInfo.isLandscape(activity) ? dialogLayout.landscapeHeight : dialogLayout.portraitHeight
		);
		dialogLayout1_p.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(dialogLayout1, dialogLayout1_p);
		
		TitleBar titleBar = new TitleBar(activity,plugin);
		titleBar.setId(10010);
		titleBar.setTitle(this.plugin.getResourceManager().getString("title_nickname_set"));
		titleBar.setLeftIcon(ViewHelper.pressedSelector(this.plugin.getDrawable("dgc_image_back_normal.png"), this.plugin.getDrawable("dgc_image_back_press.png")));
		// backListener is declared below the constructor, but Java runs field initializers before
		// the constructor body, so it is already set here; the same holds for confirmListener in
		// createView.
		titleBar.setLeftClickListener(backListener);
		titleBar.setRightVisibility(View.GONE);
		dialogLayout1.addView(titleBar);

		AccountInfoView accountInfo = new AccountInfoView(activity);
		accountInfo.setId(10104);
		accountInfo.setBackgroundDrawable(this.plugin.getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams accountInfo_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(52));
		accountInfo_lp.addRule(RelativeLayout.BELOW, titleBar.getId());
		// A negative top margin of 8 scaled dp pulls the account strip up so it overlaps the
		// bottom edge of the title bar.
		accountInfo_lp.topMargin = -uiTool.scaledDpToPx(8);
		accountInfo_lp.leftMargin = uiTool.scaledDpToPx(3);
		accountInfo_lp.rightMargin = uiTool.scaledDpToPx(3);
		dialogLayout1.addView(accountInfo, accountInfo_lp);
		
		contentLayout = new RelativeLayout(activity);
		contentLayout.setId(10100);
		RelativeLayout.LayoutParams contentLayout_lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (DeviceInfo.isLandscape(activity)) {
			// Landscape uses side margins of 100/3 and 80/3 dp (about 33 and 27 dp), while
			// portrait uses 10 dp on each side; both have a 10 dp top margin and no bottom margin.
			contentLayout_lp.setMargins(uiTool.dpToPx(100f / 3f), uiTool.dpToPx(10f), uiTool.dpToPx(80f / 3f), 0);
		} else {
			contentLayout_lp.setMargins(uiTool.dpToPx(10f), uiTool.dpToPx(10f), uiTool.dpToPx(10f), 0);
		}
		contentLayout_lp.addRule(RelativeLayout.BELOW, titleBar.getId());
		// addRule replaces any earlier rule with the same verb, so this BELOW accountInfo is the
		// rule that takes effect and places the content under the account strip.
		contentLayout_lp.addRule(RelativeLayout.BELOW, accountInfo.getId());
		dialogLayout1.addView(contentLayout, contentLayout_lp);

		// contentLayout has to be assigned above before this call, because createView adds every
		// row into it.
		createView();
	}
	
	private View.OnClickListener backListener=new NicknameBackListener(this);
	
	private final int centerVerticalRule = RelativeLayout.CENTER_VERTICAL;
	
	private RelativeLayout contentLayout;
	
	private String dialogTag = "NicknameSetDialog";
	
	/**
	 * Rebuilds contentLayout from scratch, clearing it first so that repeated calls don't stack
	 * rows, and reassigns nicknameInput, genderGroup, maleButton and femaleButton each time.
	 */
	private void createView() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		RelativeLayout rl_content = contentLayout;
		RelativeLayout l = new RelativeLayout(activity);
		l.setId(10106);
		l.setBackgroundDrawable(ViewHelper.pressedSelector(plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
		// The nickname row passes 10104, the account strip's id. The gender row further down
		// passes this row's id, 10106, so it stacks beneath it.
		RelativeLayout.LayoutParams lp = createItemParams(10104);
		rl_content.addView(l, lp);
		TextView tv_label = new TextView(activity);
		tv_label.setId(10101);
		tv_label.setTextColor(Color.BLACK);
		tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_label.setText(plugin.getResourceManager().getString("string_nickname"));

		LayoutParams lp_label = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_label.leftMargin = uiTool.dpToPx(10f);
		lp_label.addRule(centerVerticalRule);
		l.addView(tv_label, lp_label);
		ClearableEditText editText = new ClearableEditText(activity);
		editText.setIcons(plugin.getResourceManager().getDrawable("dgc_edit_clear.png"),
				plugin.getResourceManager().getDrawable("dgc_edit_clear_action.png"));
		editText.setTextColor(Color.parseColor("#000000"));
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editText.setPadding(uiTool.dpToPx(7), uiTool.dpToPx(7), uiTool.dpToPx(7), uiTool.dpToPx(7));
		nicknameInput=editText;
		nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);

		LayoutParams lp_inputAccount = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_inputAccount.addRule(RelativeLayout.RIGHT_OF, tv_label.getId());
		lp_inputAccount.addRule(centerVerticalRule);
		l.addView(editText, lp_inputAccount);
		RelativeLayout lg = new RelativeLayout(activity);
		TextView tv_gender_label = new TextView(activity);
		tv_gender_label.setId(10108);
		tv_gender_label.setTextColor(Color.BLACK);
		tv_gender_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_gender_label.setText(plugin.getResourceManager().getString("dgc_info_gender"));
		LayoutParams lp_gender_label = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_gender_label.addRule(centerVerticalRule);
		lg.addView(tv_gender_label, lp_gender_label);

		genderGroup = new RadioGroup(activity);
		genderGroup.setOrientation(LinearLayout.HORIZONTAL);

		maleButton = new RadioButton(activity);
		// Fixed ids 2048 and 2049 let the RadioGroup track which button is checked, and
		// NicknameSubmitListener compares the checked id with maleButton's id to choose the gender
		// it sends.
		maleButton.setId(2048);
		maleButton.setText(plugin.getResourceManager().getString("dgc_gender_male"));
		maleButton.setTextColor(Color.BLACK);

		femaleButton = new RadioButton(activity);
		femaleButton.setId(2049);
		femaleButton.setText(plugin.getResourceManager().getString("dgc_gender_female"));
		femaleButton.setTextColor(Color.BLACK);

		RadioGroup.LayoutParams rg_p = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rg_p.leftMargin = uiTool.dpToPx(10.0f / 3.0f);
		genderGroup.addView(maleButton, rg_p);
		// Gender 1 is male, anything else selects female
		if (((Integer) plugin
				.getExtendValue("PLAYER_GENDER")).intValue() == 1) {
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}
		RadioGroup.LayoutParams rg_p1 = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rg_p1.leftMargin = uiTool.dpToPx(20f);
		genderGroup.addView(femaleButton, rg_p1);

		LayoutParams lp_gender_group = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_gender_group.addRule(RelativeLayout.RIGHT_OF, tv_gender_label.getId());
		lp_gender_group.addRule(centerVerticalRule);
		lp_gender_group.leftMargin = uiTool.dpToPx(10f);
		lg.addView(genderGroup, lp_gender_group);
		RelativeLayout.LayoutParams gp = createItemParams(10106);
		rl_content.addView(lg, gp);
		Button loginBtn = new Button(activity);
		loginBtn.setText(plugin.getString("chat_btn_sure"));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setBackgroundDrawable(ViewHelper.pressedSelector(
				plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
				plugin.getDrawable("dgc_confirm_btn_press.9.png")));
		loginBtn.setOnClickListener(confirmListener);
		LayoutParams loginBtn_lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(64f));
		// The confirm button is pinned to the bottom of the content area, 64 scaled dp tall and
		// raised 50 scaled dp from the bottom edge.
		loginBtn_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loginBtn_lp.bottomMargin = uiTool.scaledDpToPx(50f);
		rl_content.addView(loginBtn, loginBtn_lp);
	}

	/**
	 * Builds params for a full-width row 45.333332 dp tall (about 136/3 dp). When above is not -1
	 * it adds a 10 dp top margin and places the row BELOW the view with that id; -1 gives an
	 * unanchored row at the top.
	 */
	private RelativeLayout.LayoutParams createItemParams(int above) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, uiTool.dpToPx(45.333332f));
		if (above != -1) {
			lp.topMargin = uiTool.dpToPx(10f);
			lp.addRule(RelativeLayout.BELOW, above);
		}
		return lp;
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	private View.OnClickListener confirmListener = new NicknameSubmitListener(this);
	
	ClearableEditText nicknameInput;
	RadioGroup genderGroup;
	RadioButton maleButton;
}
