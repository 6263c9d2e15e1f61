/*
 * Runs the dialog's message-driven UI steps on the handler that BindPhoneDialog creates. Message
 * 32768 clears contentLayout and builds the code form, with the number and a change button, a
 * get-code button, the code and password rows and a submit button, then sends 32769. Message 32769
 * disables the get-code button, bumps count and posts the first 32770 tick one second later. Each
 * tick posts the next with arg1 one lower until a tick at zero re-enables the button. All other
 * state lives in the dialog's fields.
 */
package com.dornero.android.user.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.ViewHelper;

final class CountdownHandler extends Handler {

	final BindPhoneDialog dialog;
	/**
	 * Number of the current countdown. Each 32769 increments it and stamps it into arg2 of the
	 * ticks it starts. Example: a second start moves count from 1 to 2, so a queued tick with arg2
	 * = 1 is ignored and not rescheduled, which ends the old chain.
	 */
	int count = 0;

	CountdownHandler(BindPhoneDialog bindPhoneDialog) {
		dialog = bindPhoneDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 32769:
			// Start a new 120 second countdown
			dialog.getCodeButton.setEnabled(false);
			dialog.getCodeButton.setTextColor(Color.parseColor("#999999"));
			// The format string gets 120, the same value the first tick carries.
			dialog.getCodeButton.setText(String.format(dialog.plugin.getResourceManager().getString("dgc_obtain_againt"), 120));
			count++;
			msg = dialog.handler.obtainMessage();
			msg.what = 32770;
			msg.arg1 = 120;
			msg.arg2 = count;
			// Timing trace: the 120 tick fires at 1 s and shows 120 again, 119 shows at 2 s, and
			// so on down to 1 at 120 s. The tick with arg1 = 0 arrives at 121 s and restores the
			// button.
			dialog.handler.sendMessageDelayed(msg, 1000L);
			break;

		case 32770:
			// Countdown tick; ticks of an older countdown are ignored
			if (dialog.getCodeButton != null) {
				// arg1 is the seconds left. A tick whose arg2 matches count shows that value and
				// schedules arg1 - 1 one second later.
				if (msg.arg1 > 0) {
					if (msg.arg2 == count) {
						dialog.getCodeButton.setText(String.format(dialog.plugin.getResourceManager().getString("dgc_obtain_againt"), msg.arg1));
						Message next = dialog.handler.obtainMessage();
						next.what = 32770;
						next.arg1 = msg.arg1 - 1;
						next.arg2 = msg.arg2;
						dialog.handler.sendMessageDelayed(next, 1000L);
					}
				} else {
					// At zero the button is enabled and gets back the color the code form first
					// gives it and its get-code label.
					dialog.getCodeButton.setEnabled(true);
					dialog.getCodeButton.setTextColor(Color.parseColor("#3b5a88"));
					dialog.getCodeButton.setText(dialog.plugin.getResourceManager().getString("string_get_access_code"));
				}
			}
			break;
		case 32768:
			// Show the form for entering the access code and password
			if (dialog.contentLayout != null) {
				dialog.contentLayout.removeAllViews();
			}

			// The scrolling container is contentLayout itself, so this form replaces whatever
			// showBindForm or showBoundForm put there.
			RelativeLayout scrollingLayout = dialog.contentLayout;

			RelativeLayout tempLayout = new RelativeLayout(dialog.activity);
			tempLayout.setId(10124);
			tempLayout.setPadding(dialog.uiTool.scaledDpToPx(20F), 0, dialog.uiTool.scaledDpToPx(20F), 0);
			scrollingLayout.addView(tempLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			TextView bindPhoneTv = new TextView(dialog.activity);
			bindPhoneTv.setId(10122);
			bindPhoneTv.setText(dialog.plugin.getString("dgc_bind_phone_text"));
			bindPhoneTv.setTextColor(Color.parseColor("#333333"));
			bindPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			tempLayout.addView(bindPhoneTv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

			TextView phoneTv = new TextView(dialog.activity);
			phoneTv.setId(10123);
			// Reads phoneInput from the entry form. That field is off screen after the clear
			// above, but it still holds the typed text.
			phoneTv.setText(dialog.phoneInput.getText().toString());
			phoneTv.setTextColor(Color.parseColor("#e6710a"));
			phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			// Rule 1 is RelativeLayout.RIGHT_OF. The later numeric rules are 3 BELOW, 11
			// ALIGN_PARENT_RIGHT, 0 LEFT_OF and 12 ALIGN_PARENT_BOTTOM.
			params.addRule(1, 10122);
			tempLayout.addView(phoneTv, params);

			Button changeBtn = new Button(dialog.activity);
			// Id 32771 makes DialogClickListener go back to showBindForm.
			changeBtn.setId(32771);
			changeBtn.setText(dialog.plugin.getString("dgc_change_telphone"));
			changeBtn.setBackgroundDrawable(ViewHelper.pressedSelector(dialog.plugin.getDrawable("dgc_vip_normal.9.png"), dialog.plugin.getDrawable("dgc_vip_press.9.png")));
			changeBtn.setPadding(dialog.uiTool.scaledDpToPx(15F), dialog.uiTool.scaledDpToPx(5F), dialog.uiTool.scaledDpToPx(15F), dialog.uiTool.scaledDpToPx(5F));
			changeBtn.setOnClickListener(dialog.clickListener);
			params = new RelativeLayout.LayoutParams(-2, dialog.uiTool.scaledDpToPx(40F));
			params.addRule(1, 10123);
			params.leftMargin = dialog.uiTool.scaledDpToPx(5F);
			tempLayout.addView(changeBtn, params);

			ImageView divider = new ImageView(dialog.activity);
			divider.setId(10125);
			divider.setBackgroundDrawable(dialog.plugin.getDrawable("dgc_dotted_line.png"));
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(3, 10124);
			params.topMargin = dialog.uiTool.scaledDpToPx(15F);
			scrollingLayout.addView(divider, params);
			RelativeLayout relativeLayout = new RelativeLayout(dialog.activity);
			relativeLayout.setId(10126);
			// Row 10126 holds the get-code button pinned to the right, 116 scaled dp wide, with
			// the code entry filling the space to its left.
			scrollingLayout.addView(relativeLayout, dialog.makeRowParams(divider.getId()));
			dialog.getCodeButton = new Button(dialog.activity);
			dialog.getCodeButton.setId(10108);
			dialog.getCodeButton.setBackgroundDrawable(ViewHelper.buttonSelector(dialog.plugin.getResourceManager().getDrawable("dgc_obtain_normal.9.png"), dialog.plugin.getResourceManager().getDrawable("dgc_obtain_press.9.png"), dialog.plugin.getResourceManager().getDrawable("dgc_btn_getcode_disable.9.png")));
			dialog.getCodeButton.setTextColor(Color.parseColor("#3b5a88"));
			dialog.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			// The unformatted string shows only until the 32769 message sent below replaces it
			// with the countdown text.
			dialog.getCodeButton.setText(dialog.plugin.getResourceManager().getString("dgc_obtain_againt"));
			// The button runs SendCodeListener again to request another code.
			dialog.getCodeButton.setOnClickListener(dialog.new SendCodeListener(32769));
			params = new RelativeLayout.LayoutParams(dialog.uiTool.scaledDpToPx(116F), dialog.uiTool.dpToPx(45.333332F));
			params.addRule(11);
			params.leftMargin = dialog.uiTool.scaledDpToPx(3F);
			relativeLayout.addView(dialog.getCodeButton, params);
			// Sent only after getCodeButton exists, because the 32769 case uses it without a null
			// check. The message is handled after this case returns.
			dialog.handler.sendEmptyMessage(32769);
			RelativeLayout relativeLayout5 = new RelativeLayout(dialog.activity);
			relativeLayout5.setBackgroundDrawable(ViewHelper.pressedSelector(dialog.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), dialog.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
			relativeLayout5.setPadding(dialog.uiTool.dpToPx(10F), 0, 0, 0);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dialog.uiTool.dpToPx(45.333332F));
			// LEFT_OF 10108 keeps the code field from running under the get-code button.
			params.addRule(0, 10108);
			relativeLayout.addView(relativeLayout5, params);
			TextView accessCodeLabel = new TextView(dialog.activity);
			accessCodeLabel.setId(10109);
			accessCodeLabel.setTextColor(Color.BLACK);
			accessCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			accessCodeLabel.setText(dialog.plugin.getResourceManager().getString("title_access_code"));
			relativeLayout5.addView(accessCodeLabel, BindPhoneDialog.makeLabelParams());
			dialog.accessCodeInput = dialog.createInput();
			dialog.accessCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
			relativeLayout5.addView(dialog.accessCodeInput, dialog.makeInputParams(accessCodeLabel.getId()));
			RelativeLayout pwdLayout = new RelativeLayout(dialog.activity);
			pwdLayout.setId(10111);
			pwdLayout.setBackgroundDrawable(ViewHelper.pressedSelector(dialog.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), dialog.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
			pwdLayout.setPadding(dialog.uiTool.dpToPx(10F), 0, 0, 0);
			scrollingLayout.addView(pwdLayout, dialog.makeRowParams(relativeLayout.getId()));
			TextView pwdLabel = new TextView(dialog.activity);
			pwdLabel.setId(10112);
			pwdLabel.setTextColor(Color.BLACK);
			pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			pwdLabel.setText(dialog.plugin.getResourceManager().getString("title_account_pwd"));
			pwdLayout.addView(pwdLabel, BindPhoneDialog.makeLabelParams());
			dialog.passwordInput = dialog.createInput();
			// The password variation of TEXT masks the typed characters.
			dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pwdLayout.addView(dialog.passwordInput, dialog.makeInputParams(pwdLabel.getId()));
			RelativeLayout passiveLayout = new RelativeLayout(dialog.activity);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Fills the rest of the space below the password row, and the submit button is pinned
			// to its bottom.
			params.addRule(3, 10111);
			params.topMargin = dialog.uiTool.scaledDpToPx(15F);
			scrollingLayout.addView(passiveLayout, params);
			Button submitBtn = new Button(dialog.activity);
			// Id 32772 makes DialogClickListener validate the number, code and password and send
			// the bind request.
			submitBtn.setId(32772);
			submitBtn.setText(dialog.plugin.getString("chat_btn_sure"));
			submitBtn.setTextColor(Color.WHITE);
			submitBtn.setBackgroundDrawable(ViewHelper.pressedSelector(dialog.plugin.getDrawable("dgc_confirm_btn_normal.9.png"), dialog.plugin.getDrawable("dgc_confirm_btn_press.9.png")));
			submitBtn.setOnClickListener(dialog.clickListener);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dialog.uiTool.scaledDpToPx(64F));
			params.addRule(12);
			passiveLayout.addView(submitBtn, params);
			break;

		}
	}

}
