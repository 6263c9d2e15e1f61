/*
 * Validates the nickname typed in NicknameSetDialog and, if it passes, posts it with the chosen
 * gender to account/updateChessUserInfo asynchronously. The checks run in order and stop at the
 * first failure, each with its own toast. A nickname fails if it is empty, is outside 6 to 16 GBK
 * bytes, ends with an underscore, is all digits, or does not start with a Latin letter or a CJK
 * ideograph.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.s1.lib.internal.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

final class NicknameSubmitListener implements View.OnClickListener {

	final NicknameSetDialog dialog;
	
	NicknameSubmitListener(NicknameSetDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		String nickname = dialog.nicknameInput.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_nickname_hint"));
			return;
		}
		// Length is counted in GBK bytes
		try {
			// In GBK a Latin letter takes 1 byte and a Chinese character 2. So "abc" (3 bytes) is
			// rejected, while three Chinese characters (6 bytes) pass.
			if (nickname.getBytes("gbk").length < 6 || nickname.getBytes("gbk").length > 16) {
				dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_nickname_hint_length_limit"));
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (nickname.endsWith("_")) {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_nickname_hint_limit_1"));
			return;
		}
		if (nickname.matches("[0-9]{0,16}")) {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_nickname_hint_limit_2"));
			return;
		}
		boolean firstFlag = nickname.substring(0, 1).matches("[a-zA-Z\u4e00-\u9fa5]");
		if (!firstFlag) {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_nickname_hint_limit_3"));
			return;
		}
		// Gender is sent as "1" when the male button is checked and as "2" otherwise.
		String gender = dialog.genderGroup.getCheckedRadioButtonId() == dialog.maleButton.getId() ? "1" : "2";
		HashMap map = new HashMap();
		map.put("nickname", nickname);
		map.put("gender", gender);
		HttpHelper.requestAsync("POST", "account/updateChessUserInfo", map, 4353, null, new NicknameUpdateCallback(dialog, nickname));
	}
}
