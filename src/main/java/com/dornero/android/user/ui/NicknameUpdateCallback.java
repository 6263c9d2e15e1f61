/*
 * Handles the nickname update response. onSuccess parses the body as JSON and counts it as a
 * success only when a "result" object has success set to true; in that case it updates the cached
 * player nickname. Any other body, including unparsable JSON, shows the failure toast. The dialog
 * is dismissed after every onSuccess, while onFailure only shows a toast and leaves the dialog
 * open.
 */
package com.dornero.android.user.ui;

import android.widget.Toast;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

final class NicknameUpdateCallback implements ResultCallback {

	final NicknameSetDialog dialog;

	private final String nickname;
	
	NicknameUpdateCallback(final NicknameSetDialog dialog, final String nickname) {
		this.dialog = dialog;
		this.nickname = nickname;
	}

	@Override
	public final void onSuccess(final Object result) {
		JSONObject jsonObj = null;
		boolean success = false;
		try {
			jsonObj = new JSONObject((String) result);
			JSONObject resultObj = jsonObj.optJSONObject("result");
			if (resultObj != null) {
				success = resultObj.getBoolean("success");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (success) {
			dialog.plugin.getAccount().player.nickname = nickname;
			Toast.makeText(dialog.activity, dialog.plugin.getResourceManager().getString("string_modify_nickname_success"), 0).show();
		} else {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_modify_nickname_failed"));
		}
		dialog.dismiss();
	}

	@Override
	public final void onFailure(final ServerError error) {
		// An err_code of -1 gets the generic failure text; any other code shows the server error's
		// own text.
		if (error.err_code != -1) {
			dialog.plugin.makeToast(error.toString());
		} else {
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_modify_nickname_failed"));
		}
	}
}
