/*
 * Builds a fullscreen translucent dialog for setting a security question: a centered panel holds a
 * title bar, an account info bar and a scroll view whose form container is filled by rebuildForm.
 * The form depends on whether the plugin's privacy info already holds a question. If not, it
 * offers a question selector, answer and password fields and a confirm button; if so, it shows the
 * stored question with a masked answer and no button. The package-private fields are the state
 * that SafeQuestionConfirmListener reads and AccountBindCallback writes, the latter replacing the
 * container's content after a successful bind.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.DropdownInput;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogLayout;

public final class SafeQuestionDialog extends Dialog {

	Activity activity;
	UserPlugin plugin;

	/**
	 * The form wrapper inside the scroll view; rebuildForm and AccountBindCallback both clear and
	 * refill it, and setSafeLayoutMargins changes its margins.
	 */
	RelativeLayout container;
	/**
	 * Set only when rebuildForm builds the editable layout (no question stored), and otherwise
	 * null; the confirm button that leads to reading it exists only in that same layout.
	 */
	ClearableEditText answerField;
	ClearableEditText passwordField;
	/**
	 * Non-empty means a question is already bound; this decides which layout rebuildForm builds.
	 */
	String securityQuestion;
	DropdownInput questionSelector;
	/**
	 * The nine localized preset questions offered by the selector.
	 */
	private final String[] questions;
	UiBuilder uiTool;

	/**
	 * Base spacing in dp; row gaps and field indents use defaultSpacing - 5, which is 10 dp.
	 */
	private final int defaultSpacing = 15;

	public SafeQuestionDialog(Activity activity, UserPlugin plugin) {
		// The translucent fullscreen theme leaves only the centered panel visible over the
		// activity, since the root view is transparent.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.plugin = plugin;
		questions = new String[] { plugin.getString("dgc_mb_question1"),
				plugin.getString("dgc_mb_question2"),
				plugin.getString("dgc_mb_question3"),
				plugin.getString("dgc_mb_question4"),
				plugin.getString("dgc_mb_question5"),
				plugin.getString("dgc_mb_question6"),
				plugin.getString("dgc_mb_question7"),
				plugin.getString("dgc_mb_question8"),
				plugin.getString("dgc_mb_question9") };
		uiTool = plugin.getUiTool();
		setCancelable(true);

		// Only a non-empty stored question is copied, so securityQuestion otherwise stays null and
		// the editable layout is built.
		if (plugin.getPrivacyInfo() != null) {
			if (!TextUtils.isEmpty(plugin.getPrivacyInfo().security_question)) {
				securityQuestion = plugin.getPrivacyInfo().security_question;
			}
		}
		RelativeLayout contentRoot = new RelativeLayout(this.activity);
		contentRoot.setBackgroundColor(Color.TRANSPARENT);
		setContentView(contentRoot, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		DialogLayout layoutSizes = new DialogLayout(this.activity);
		RelativeLayout dialogPanel = new RelativeLayout(this.activity);
		dialogPanel.setBackgroundDrawable(plugin
				.getDrawable("dgc_window_bg.9.png"));
		// Panel size comes from DialogLayout, using the landscape or portrait width and height for
		// the current orientation.
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(DeviceInfo
				.isLandscape(this.activity) ? layoutSizes.landscapeWidth : layoutSizes.portraitWidth, DeviceInfo
				.isLandscape(this.activity) ? layoutSizes.landscapeHeight : layoutSizes.portraitHeight);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentRoot.addView(dialogPanel, panelParams);

		TitleBar title = new TitleBar(this.activity, this.plugin);
		title.setId(10010);
		title.setTitle(this.plugin.getString("title_set_safe"));
		title.setLeftIcon(ViewHelper.pressedSelector(this.plugin
				.getDrawable("dgc_image_back_normal.png"), this.plugin
				.getDrawable("dgc_image_back_press.png")));
		// backListener is a field initializer, and Java runs those before the constructor body, so
		// it is already set here.
		title.setLeftClickListener(backListener);
		title.setRightVisibility(View.GONE);
		dialogPanel.addView(title);

		RelativeLayout accountInfo = new AccountInfoView(this.activity);
		accountInfo.setId(10104);
		accountInfo.setBackgroundDrawable(this.plugin
				.getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(52));
		accountParams.addRule(RelativeLayout.BELOW, 10010);
		// The negative top margin pulls the account bar up by 8 scaled dp so it overlaps the
		// bottom edge of the title bar.
		accountParams.topMargin = -uiTool.scaledDpToPx(8);
		accountParams.leftMargin = uiTool.scaledDpToPx(3);
		accountParams.rightMargin = uiTool.scaledDpToPx(3);
		dialogPanel.addView(accountInfo, accountParams);

		ScrollView scrollView = new ScrollView(this.activity);
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollParams.addRule(RelativeLayout.BELOW, 10104);
		scrollParams.bottomMargin = uiTool.scaledDpToPx(10);
		dialogPanel.addView(scrollView, scrollParams);

		RelativeLayout formWrapper = new RelativeLayout(this.activity);
		formWrapper.setId(10100);
		container = formWrapper;

		// Landscape uses wider side padding (33.333333 dp instead of 10 dp) and less bottom
		// padding (30 scaled dp instead of 50).
		if (DeviceInfo.isLandscape(this.activity)) {
			formWrapper
					.setPadding(uiTool.dpToPx(33.333333f), uiTool.dpToPx(10),
							uiTool.dpToPx(33.333333f), uiTool.scaledDpToPx(30));
		} else {
			formWrapper.setPadding(uiTool.dpToPx(10), uiTool.dpToPx(10),
					uiTool.dpToPx(10), uiTool.scaledDpToPx(50));
		}
		scrollView.addView(formWrapper, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Must come after container is assigned, because rebuildForm clears and fills container.
		rebuildForm();

	}

	private View.OnClickListener backListener = new DialogCloseClickListener(this);

	private View.OnClickListener confirmListener = new SafeQuestionConfirmListener(
			this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Full-width row 45.333333 dp high with a 10 dp top gap; a topAnchor of 0 adds no BELOW rule,
	 * so the row sits at the top of its parent.
	 */
	private RelativeLayout.LayoutParams createRowParams(int topAnchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				uiTool.dpToPx(45.333333f));
		params.topMargin = uiTool.dpToPx(defaultSpacing - 5);
		if (topAnchor != 0) {
			params.addRule(RelativeLayout.BELOW, topAnchor);
		}
		return params;
	}

	/**
	 * Fills the rest of a row to the right of the label with id leftAnchor, indented 10 dp and
	 * centered vertically.
	 */
	private RelativeLayout.LayoutParams createIndentedParams(int leftAnchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = uiTool.dpToPx(defaultSpacing - 5);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, leftAnchor);
		return params;
	}

	private static RelativeLayout.LayoutParams createCenteredParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	/**
	 * Shared style for the answer and password inputs: single-line black 15 sp text on a
	 * transparent background, 7 dp padding on every side, and the clear icons.
	 */
	private ClearableEditText createAnswerField() {
		ClearableEditText field = new ClearableEditText(activity);
		field.setIcons(plugin.getDrawable("dgc_edit_clear.png"),
				plugin.getDrawable("dgc_edit_clear_action.png"));
		field.setTextColor(Color.parseColor("#000000"));
		field.setSingleLine(true);
		field.setBackgroundColor(Color.TRANSPARENT);
		field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		field.setPadding(uiTool.dpToPx(7), uiTool.dpToPx(7), uiTool.dpToPx(7),
				uiTool.dpToPx(7));
		return field;
	}

	/**
	 * Clears the container first so it can run again without duplicating rows; rows chain by id
	 * (selector 10105, answer row 10106, password row 10107), each placed below the one before.
	 */
	private void rebuildForm() {
		if (container != null)
			container.removeAllViews();

		RelativeLayout slot = container;

		questionSelector = new DropdownInput(activity, plugin,
				plugin.getString("string_safe_question"), questions,
				ViewHelper.pressedSelector(plugin.getDrawable("dgc_down_arror.png"),
						plugin.getDrawable("dgc_up_arror.png")));
		// Passes the last index, 8 for the nine preset questions.
		questionSelector.setSelectedIndex(questions.length - 1);
		questionSelector.setHint(plugin.getString("dgc_mb_question_hint"));
		questionSelector.setId(10105);
		slot.addView(questionSelector, createRowParams(10104));

		// When a question is already bound, the stored text is passed to the selector's
		// setFixedText.
		if (!TextUtils.isEmpty(securityQuestion)) {
			questionSelector.setFixedText(securityQuestion);
		}

		RelativeLayout answerRow = new RelativeLayout(activity);
		answerRow.setId(10106);
		answerRow.setBackgroundDrawable(ViewHelper.pressedSelector(
				plugin.getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getDrawable("dgc_item_bg_press.9.png")));
		answerRow.setPadding(uiTool.dpToPx(10), 0, 0, 0);
		slot.addView(answerRow, createRowParams(10105));

		TextView answerLabel = new TextView(activity);
		answerLabel.setId(10102);
		answerLabel.setTextColor(Color.BLACK);
		answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		answerLabel.setText(plugin.getString("string_safe_answer"));
		answerRow.addView(answerLabel, createCenteredParams());

		if (!TextUtils.isEmpty(securityQuestion)) {
			// A question is already set: show a masked answer instead of an input
			TextView e1 = new TextView(activity);
			e1.setTextColor(Color.parseColor("#000000"));

			e1.setSingleLine(true);
			e1.setBackgroundColor(Color.TRANSPARENT);
			e1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			answerRow.addView(e1, createIndentedParams(10102));
			// The stored answer is not shown; a fixed six-asterisk mask takes its place.
			e1.setText("******");
		} else {
			answerField = createAnswerField();
			answerRow.addView(answerField, createIndentedParams(10102));
		}

		// The password row and the confirm bar exist only in the editable layout, so a bound
		// question leaves the form read-only.
		if (TextUtils.isEmpty(securityQuestion)) {
			RelativeLayout pwdRow = new RelativeLayout(activity);
			pwdRow.setId(10107);
			pwdRow.setBackgroundDrawable(ViewHelper.pressedSelector(
					plugin.getDrawable("dgc_item_bg_normal.9.png"),
					plugin.getDrawable("dgc_item_bg_press.9.png")));
			pwdRow.setPadding(uiTool.dpToPx(10), 0, 0, 0);
			slot.addView(pwdRow, createRowParams(10106));

			TextView pwdLabel = new TextView(activity);
			pwdLabel.setId(10103);
			pwdLabel.setTextColor(Color.BLACK);
			pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			pwdLabel.setText(plugin.getString("title_account_pwd"));
			pwdRow.addView(pwdLabel, createCenteredParams());

			passwordField = createAnswerField();
			// Prefilled from plugin.getSystemPwd(), so the user can confirm without typing the
			// password.
			passwordField.setText(plugin.getSystemPwd());
			passwordField
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
			pwdRow.addView(passwordField, createIndentedParams(10103));

		}

		if (TextUtils.isEmpty(securityQuestion)) {
			RelativeLayout bottomBar = new RelativeLayout(activity);
			RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Anchored below the password row (10107), which is added just above in this same
			// branch.
			bottomLayoutParams.addRule(RelativeLayout.BELOW, 10107);
			bottomLayoutParams.topMargin = uiTool.scaledDpToPx(15);
			slot.addView(bottomBar, bottomLayoutParams);

			Button bindButton = new Button(activity);
			bindButton.setText(plugin.getString("chat_btn_sure"));
			bindButton.setTextColor(Color.WHITE);
			bindButton.setBackgroundDrawable(ViewHelper.pressedSelector(
					plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
					plugin.getDrawable("dgc_confirm_btn_press.9.png")));
			// A click runs SafeQuestionConfirmListener, which validates the form and sends the
			// bind request.
			bindButton.setOnClickListener(confirmListener);

			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(64));
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomBar.addView(bindButton, buttonParams);
		}

	}

	/**
	 * Orientation 0 sets 10 dp side margins and any other value sets 33.333333 dp; the top margin
	 * is 10 dp and the bottom 0.
	 */
	public void setSafeLayoutMargins(int orientation) {
		// The cast holds because container was added to the ScrollView with
		// FrameLayout.LayoutParams, a MarginLayoutParams subclass.
		ViewGroup.MarginLayoutParams contentLP = (ViewGroup.MarginLayoutParams) container
				.getLayoutParams();
		if (orientation == 0) {
			contentLP.setMargins(uiTool.dpToPx(10), uiTool.dpToPx(10),
					uiTool.dpToPx(10), 0);

		} else {
			contentLP.setMargins(uiTool.dpToPx(33.333333f),
					uiTool.dpToPx(10), uiTool.dpToPx(33.333333f), 0);
		}

		// Setting the params back makes the view request a new layout with the changed margins.
		container.setLayoutParams(contentLP);
	}
}
