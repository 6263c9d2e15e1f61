/*
 * Handles the outcome of a Sina token request. Success clears autoLoginStarted and posts an OK
 * PlayerInfo through SinaLoginResultPoster. A failure during an automatic login falls back to
 * switchMain, which shows the login panel.
 */
package com.dornero.android.user.impl;

import java.util.HashMap;
import java.util.Map;

import com.s1.lib.plugin.PlayerInfo;

final class SinaLoginCallback implements SinaUserPlugin.LoginCallback {
	final SinaUserPlugin plugin;
	SinaLoginCallback(SinaUserPlugin plugin) { this.plugin = plugin; }
	@Override
	public final void onLoginResult(boolean result, String token_key, String token_secret) {
		if(result)
		{
			plugin.autoLoginStarted = false;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("token_key", token_key);
			map.put("token_secret", token_secret);
			PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.OK, map);
			plugin.plugin.post(new SinaLoginResultPoster(this, playerInfo));
		} else {
		  // A failure when no auto-login was started does nothing.
		  if(plugin.autoLoginStarted)
		  {
			plugin.switchMain();  
		  }
		}
	}
}
