/*
 * Validates the security-question form of SafeQuestionDialog and, when every check passes, posts
 * the question, answer and password to the account bind endpoint, with AccountBindCallback
 * handling the reply. Each failed check shows a toast and stops.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.s1.lib.internal.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

final class SafeQuestionConfirmListener implements View.OnClickListener {
	SafeQuestionConfirmListener(SafeQuestionDialog owner) {
		this.owner = owner;
	}

	final SafeQuestionDialog owner;

	public final void onClick(View v) {
		int length = 0;
		String question = owner.questionSelector.getText().trim();
		if (TextUtils.isEmpty(question)) {
			owner.plugin.makeToast(owner.plugin
					.getString("dgc_input_safe_question"));
			return;
		} else {
			try {
				// Length limits are counted in GBK bytes
				length = question.getBytes("gbk").length;
				// GBK encodes ASCII as one byte and common CJK characters as two, so "abc" (3
				// bytes) is rejected while three CJK characters (6 bytes) pass; if the charset is
				// unavailable, the length check is skipped.
				if (length < 6 || length > 50) {
					owner.plugin.makeToast(owner.plugin
							.getString("dgc_input_question_length"));
					return;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String answer = owner.answerField.getText().toString().trim();
		if (TextUtils.isEmpty(answer)) {
			owner.plugin.makeToast(owner.plugin
					.getString("dgc_input_safe_answer"));
			return;
		}

		String pass = owner.passwordField.getText().toString().trim();
		if (TextUtils.isEmpty(pass)) {
			owner.plugin.makeToast(owner.plugin
					.getString("dgc_input_present_pwd"));
			return;
		}

		HashMap params = new HashMap();
		params.put("security_question", question);
		params.put("security_answer", answer);
		params.put("password", pass);
		params.put("type", "mb");

		HttpHelper.requestAsync("POST", "accounts/accountBind", params, 4353,
				null, new AccountBindCallback(owner, question));
	}
}
