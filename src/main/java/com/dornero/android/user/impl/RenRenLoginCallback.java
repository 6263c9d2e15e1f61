/*
 * Receives the social login outcome, and both paths close the loading bar first. Success copies
 * the token pair from SocialLoginInfo into an OK PlayerInfo posted through
 * RenRenLoginResultPoster. Failure only toasts the ServerError text and leaves the dialog open.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;
import java.util.Map;

final class RenRenLoginCallback implements ResultCallback {
	final RenRenUserPlugin plugin;
	RenRenLoginCallback(RenRenUserPlugin plugin) { this.plugin = plugin; }
	@Override
	public final void onSuccess(Object result) {
	      plugin.plugin.closeLoadingBar();
	      SocialLoginInfo info = (SocialLoginInfo)result;
	      String token_key = info.token_key;
	      String token_secret = info.token_secret;
	      Map<String, Object> map = new HashMap<String, Object>();
	      map.put("token_key", token_key);
	      map.put("token_secret", token_secret);
	      PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.OK, map);
	      // Uses the same token_key and token_secret keys as the QQ and Sina paths.
	      plugin.plugin.post(new RenRenLoginResultPoster(this, playerInfo));
	    }

	    @Override
	    public final void onFailure(ServerError error) {
	      plugin.plugin.closeLoadingBar();
	      plugin.plugin.makeToast(error.toString());
	    }
}
