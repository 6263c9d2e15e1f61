/*
 * Builds a fullscreen dialog for changing the account's user name. A gray scroll view holds a
 * title bar and, below it, a margined container that rebuildForm fills with a labelled name input
 * and a caption. The title bar's left action cancels the dialog, and its right action runs
 * UsernameSubmitListener, which validates the name and posts it. The package-private fields are
 * the state the listeners share: nameField is read on submit, and GenderChoiceListener writes
 * gender and genderView.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.widget.ClearableEditText;

public final class UsernameDialog extends Dialog {

	Activity activity;
	UserPlugin plugin;
	ClearableEditText nameField;
	private RelativeLayout contentLayout;

	private float density;

	private TitleBar titleBar;
	private RelativeLayout rootLayout;
	String tag = "SettingUserNameDialog";

	/**
	 * Holds the one-based choice written by GenderChoiceListener, and is 0 until a choice is made.
	 */
	int gender = 0;
	TextView genderView;
	int birthdayValue = 0;
	TextView birthdayView;

	public UsernameDialog(Activity activity, UserPlugin plugin) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.plugin = plugin;
		setCancelable(true);
		density = DeviceInfo.getDensity(this.activity);

		rootLayout = new RelativeLayout(this.activity);
		setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ScrollView scrollView = new ScrollView(this.activity);
		scrollView.setFillViewport(true);
		// The scroll view supplies the light gray page background and lets the form scroll when it
		// is taller than the screen.
		scrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));

		rootLayout.addView(scrollView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout contentPanel = new RelativeLayout(this.activity);

		scrollView.addView(contentPanel, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleBar = new TitleBar(this.activity, this.plugin);
		// Id 10010 is the anchor that the content container's BELOW rule refers to.
		titleBar.setId(10010);
		contentPanel.addView(titleBar);

		RelativeLayout container = new RelativeLayout(this.activity);
		container.setId(10100);
		contentLayout = container;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Landscape uses 33.333333 dp side margins and portrait 10 dp; the top margin is 10 dp
		// either way and the bottom 0, the same values setContentMargins applies later.
		if (DeviceInfo.isLandscape(this.activity)) {
			params.setMargins(this.plugin.getUiTool().dpToPx(33.333333f),
					this.plugin.getUiTool().dpToPx(10),
					this.plugin.getUiTool().dpToPx(33.333333f), 0);
		} else {
			params.setMargins(this.plugin.getUiTool().dpToPx(10), this.plugin
					.getUiTool().dpToPx(10), this.plugin.getUiTool()
					.dpToPx(10), 0);
		}

		params.addRule(RelativeLayout.BELOW, 10010);

		contentPanel.addView(container, params);
		// Runs last, after titleBar and contentLayout are both set, because rebuildForm uses both.
		rebuildForm();

	}

	/**
	 * Clears contentLayout before refilling it and rewires the title bar actions, so a repeat call
	 * does not stack duplicate rows.
	 */
	private void rebuildForm() {
		if (contentLayout != null)
			contentLayout.removeAllViews();

		RelativeLayout contentRoot = contentLayout;

		titleBar.setTitle(plugin.getResourceManager().getString(
				"title_set_username"));
		titleBar.setLeftClickListener(cancelListener);
		titleBar.setRightClickListener(submitListener);

		{
			RelativeLayout content = contentRoot;

			RelativeLayout username = new RelativeLayout(activity);
			username.setId(10102);

			username.setBackgroundDrawable(plugin.getResourceManager().getDrawable(
					"dgc_input_bg.9.png"));
			// The username row is a 45.333333 dp tall input-styled band with id 10102, which is
			// the anchor for the caption below it.
			content.addView(
					username,
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, plugin
							.getUiTool().dpToPx(45.333333f)));

			TextView userNameTitle = new TextView(activity);
			userNameTitle.setId(10101);
			userNameTitle.setTextColor(Color.BLACK);
			userNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
			userNameTitle.setText(plugin.getResourceManager().getString(
					"string_username"));
			RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The label (id 10101) sits 10 dp from the left and is centered vertically, and the
			// input is placed to its right.
			titleParam.leftMargin = plugin.getUiTool().dpToPx(10);
			titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
			username.addView(userNameTitle, titleParam);

			ClearableEditText nameInput = new ClearableEditText(activity);
			nameInput.setIcons(plugin.getResourceManager().getDrawable(
					"dgc_edit_clear.png"), plugin.getResourceManager().getDrawable(
					"dgc_edit_clear_action.png"));
			nameInput.setTextColor(Color.parseColor("#000000"));
			nameInput.setBackgroundColor(Color.TRANSPARENT);
			nameInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
			nameInput.setPadding(plugin.getUiTool().dpToPx(7),
					plugin.getUiTool().dpToPx(7),
					plugin.getUiTool().dpToPx(7),
					plugin.getUiTool().dpToPx(7));
			this.nameField = nameInput;
			// Prefills the current nickname and puts the cursor at its end; the nickname watcher
			// is attached only when a nickname exists, so without one the field gets no watcher.
			if (plugin.getAccount().player.nickname != null) {
				this.nameField.setText(plugin.getAccount().player.nickname);
				this.nameField.setSelection(plugin.getAccount().player.nickname
						.length());
				this.nameField.addTextChangedListener(nameWatcher);
			}

			RelativeLayout.LayoutParams nameParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParam.addRule(RelativeLayout.CENTER_VERTICAL);
			nameParam.addRule(RelativeLayout.RIGHT_OF, 10101);

			username.addView(nameField, nameParam);

			// A grey caption placed 10 dp below the username row.
			TextView nameCaption = new TextView(activity);
			nameCaption.setId(10103);
			nameCaption.setTextColor(Color.parseColor("#999999"));
			nameCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.666667f);
			nameCaption.setText(plugin.getResourceManager().getString("string_caption"));
			RelativeLayout.LayoutParams captionParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			captionParam.addRule(RelativeLayout.BELOW, 10102);
			captionParam.topMargin = plugin.getUiTool().dpToPx(10);
			content.addView(nameCaption, captionParam);

		}

	}

	/**
	 * These listener fields are initialized before the constructor body runs, so they are ready
	 * when rebuildForm wires the title bar.
	 */
	private View.OnClickListener cancelListener = new UsernameCancelListener(this);

	private View.OnClickListener submitListener = new UsernameSubmitListener(this);

	private TextWatcher nameWatcher = new NicknameWatcher(this);

	private View.OnClickListener birthdayListener = new BirthdayClickListener(this);

	private View.OnClickListener genderListener = new GenderClickListener(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onContentChanged() {
		// Logs a marker to stderr each time the dialog's content changes.
		super.onContentChanged();
		System.err.println("contentchange");
	}

	/**
	 * Orientation 0 gives 10 dp side margins and any other value 33.333333 dp, with a 10 dp top
	 * and no bottom margin; the same params object is edited, so its BELOW rule stays.
	 */
	public void setContentMargins(int orientation) {
		// The cast holds because contentLayout was added to a RelativeLayout with
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) contentLayout
				.getLayoutParams();
		if (orientation == 0) {
			contentLP.setMargins(plugin.getUiTool().dpToPx(10), plugin
					.getUiTool().dpToPx(10), plugin.getUiTool().dpToPx(10), 0);

		} else {
			contentLP.setMargins(plugin.getUiTool().dpToPx(33.333333f), plugin
					.getUiTool().dpToPx(10), plugin.getUiTool()
					.dpToPx(33.333333f), 0);
		}

		contentLayout.setLayoutParams(contentLP);
	}

}
