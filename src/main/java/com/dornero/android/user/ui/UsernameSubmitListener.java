/*
 * Validates the name typed in UsernameDialog and, when it differs from the current nickname, posts
 * it to the update endpoint with NicknameCallback handling the reply. The checks run in order, and
 * the first failure shows its toast and stops.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.s1.lib.internal.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

final class UsernameSubmitListener implements View.OnClickListener {
	UsernameSubmitListener(UsernameDialog owner) {
		this.owner = owner;
	}

	final UsernameDialog owner;

	@Override
	public final void onClick(View v) {
		int length = 0;
		String username = owner.nameField.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			owner.plugin.makeToast(owner.plugin.getResourceManager().getString(
					"chat_modify_username_invalid_1"));
			return;
		} else {
			try {
				// Length limits are counted in GBK bytes
				length = username.getBytes("gbk").length;
				// For ASCII names the byte count equals the character count, so 6 to 16 characters
				// pass; if the charset is missing this check is skipped, but the 16-character
				// regex below still caps the length.
				if (length < 6 || length > 16) {
					owner.plugin.makeToast(owner.plugin.getResourceManager()
							.getString("chat_modify_username_invalid_0"));
					return;
				}
			} catch (UnsupportedEncodingException e) {

			}
			if (!username.matches("[a-zA-Z0-9]{0,16}")) {
				owner.plugin.makeToast(owner.plugin.getResourceManager().getString(
						"chat_modify_username_invalid_2"));
				return;
			}
			// Rejects all-digit names such as "123456", which passed the checks above.
			if (username.matches("[0-9]{0,16}")) {
				owner.plugin.makeToast(owner.plugin.getResourceManager().getString(
						"chat_register_username_invalid_2"));
				return;
			}

			// Taking the first character is safe because the empty case returned earlier;
			// "1abcdef" fails here while "Abc123" passes.
			String starCharacter = username.substring(0, 1);
			if (!starCharacter.matches("[a-zA-Z]{1}")) {
				owner.plugin.makeToast(owner.plugin.getResourceManager().getString(
						"chat_register_username_invalid_4"));
				return;
			}

		}

		// An unchanged name sends no request and shows no message.
		if (username.equals(owner.plugin.getAccount().player.nickname)) {
			return;
		}
		HashMap params = new HashMap();
		params.put("user_name", username);
		HttpHelper.requestAsync("POST", "accounts/updateUserName", params,
				4353, null, new NicknameCallback(owner, username));
	}
}
