package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LoginModuleInfo;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.LoginViewProvider;
import com.s1.lib.util.LogUtil;

import java.util.Map;

/**
 * Starts a login module: its class (className of usermodule_config.xml, made with the plugin)
 * shows its login view, and the token it hands back logs the player in as that module's type.
 */
final class ModuleLoginRunnable implements Runnable {

	final UserPlugin plugin;
	private final LoginModuleInfo module;

	ModuleLoginRunnable(UserPlugin plugin, LoginModuleInfo module) {
		this.plugin = plugin;
		this.module = module;
	}

	@Override
	public void run() {
		try {
			LoginViewProvider provider = (LoginViewProvider) Class.forName(module.className)
					.getConstructor(Plugin.class).newInstance(plugin);
			provider.showLoginView(plugin.getActivity(), plugin.getExtraInfo(), new ResultCallback() {
				@Override
				public void onHandlePluginResult(PlayerInfo result) {
					plugin.closeLoadingBar();
					if (result.getStatus() == PlayerInfo.Status.OK && result.getPayload() instanceof Map) {
						Map<?, ?> token = (Map<?, ?>) result.getPayload();
						plugin.onModulePluginSuccessAction((String) token.get("token_key"),
								(String) token.get("token_secret"), module.moduleId);
					}
				}
			});
		} catch (Exception e) {
			LogUtil.error("UserPlugin", "cannot start login module " + module.className, e);
		}
	}
}
