/*
 * Handles the server reply to the security-question bind request sent by
 * SafeQuestionConfirmListener. On success it records the chosen question in the plugin's privacy
 * info and in the owning SafeQuestionDialog. It then replaces the dialog's form container with a
 * summary made of a check image, a success line, the computed safe level and the saved question.
 * On failure it shows a toast, using the server's error text unless the error code is -1, and both
 * paths report an action event first.
 */
package com.dornero.android.user.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

final class AccountBindCallback implements ResultCallback {
	/**
	 * Keeps the exact question text the request was sent with, since the user can still edit the
	 * form views while the asynchronous reply is pending.
	 */
	AccountBindCallback(SafeQuestionDialog owner, String question) {
		this.owner = owner;
		this.question = question;
		
	}

	final SafeQuestionDialog owner;
	private final String question;


	@Override
	public final void onSuccess(Object result) {
		DsStateAPI
		.onActionReportEvent(Integer.valueOf(4041));

		// Writing the privacy info matters beyond this dialog: the SafeQuestionDialog constructor
		// reads security_question from it, so any later dialog starts in the already-bound,
		// read-only layout.
		owner.plugin.getPrivacyInfo().security_question = question;
		owner.securityQuestion = question;
		{
			// Replace the form with the success summary
			if (owner.container != null)
				owner.container.removeAllViews();

			RelativeLayout container = owner.container;

			// The summary is one padded RelativeLayout inside the emptied container; because the
			// old rows were removed first, the confirm button is gone and the bind cannot be
			// resubmitted from this screen.
			RelativeLayout content = new RelativeLayout(owner.activity);
			content.setPadding(owner.uiTool.scaledDpToPx(15),
					owner.uiTool.scaledDpToPx(30),
					owner.uiTool.scaledDpToPx(15), 0);
			container.addView(content, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

			ImageView imageCheck = new ImageView(owner.activity);
			// Ids 10108 and 10109 name the check image and the success line so the RIGHT_OF and
			// BELOW rules below can refer to them; the image is 70 by 70 scaled dp with a 15
			// scaled dp gap on its right.
			imageCheck.setId(10108);
			imageCheck.setBackgroundDrawable(owner.plugin.getDrawable("dgc_check_photo.png"));
			RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
					owner.uiTool.scaledDpToPx(70),
					owner.uiTool.scaledDpToPx(70));
			checkParams.rightMargin = owner.uiTool.scaledDpToPx(15);
			content.addView(imageCheck, checkParams);
			
			TextView bindTelphone = new TextView(owner.activity);
			bindTelphone.setId(10109);
			bindTelphone.setText(owner.plugin.getString("dgc_bind_telphone_number_success"));
			bindTelphone.setTextColor(Color.parseColor("#333333"));
			bindTelphone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			RelativeLayout.LayoutParams bindLevelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bindLevelParams.addRule(RelativeLayout.RIGHT_OF, 10108);
			content.addView(bindTelphone,bindLevelParams);

			TextView bindTelphoneSafeLevel = new TextView(owner.activity);
			// Shown in red on the same row as the success line, placed right after it through the
			// RIGHT_OF rule on id 10109.
			bindTelphoneSafeLevel.setText(owner.plugin.newCaculateSafeLevel());
			bindTelphoneSafeLevel.setTextColor(Color.parseColor("#f80813"));
			bindTelphoneSafeLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			RelativeLayout.LayoutParams bindTexphoneLevelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bindTexphoneLevelParams.addRule(RelativeLayout.RIGHT_OF, 10109);
			content.addView(bindTelphoneSafeLevel,bindTexphoneLevelParams);
			
			LinearLayout infoLayout = new LinearLayout(owner.activity);
			infoLayout
					.setId(10110);
			infoLayout.setPadding(0, owner.uiTool.dpToPx(10), 0,
					owner.uiTool.dpToPx(10));
			RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placed right of the image and under the success line, forming a second row;
			// LinearLayout's default horizontal orientation puts the hint and the blue question
			// text side by side.
			infoLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10108);
			infoLayoutParams.addRule(RelativeLayout.BELOW, 10109);
			content.addView(infoLayout, infoLayoutParams);

			TextView questionHint = new TextView(owner.activity);
			questionHint.setTextColor(Color.parseColor("#333333"));
			questionHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			questionHint.setText(owner.plugin
					.getString("dgc_set_mb_success"));
			infoLayout.addView(questionHint, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

			TextView questionText = new TextView(owner.activity);
			questionText.setTextColor(Color.parseColor("#4178c9"));
			questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			questionText.setText(owner.securityQuestion);
			infoLayout.addView(questionText, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}		
	}

	@Override
	public final void onFailure(ServerError error) {
		DsStateAPI
				.onActionReportEvent(Integer.valueOf(4042));
		// An error code of -1 gets the generic localized failure message, while any other code
		// shows the server error's own string form.
		if (error.err_code != -1) {
			owner.plugin.makeToast(error.toString());
		} else {
			owner.plugin.makeToast(owner.plugin.getString(
					"string_modify_mb_fail"));
		}
	}
}
