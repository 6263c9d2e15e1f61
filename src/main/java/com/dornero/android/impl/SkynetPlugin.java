package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dornero.android.impl.bean.UpdateInfo;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.OnAppInitListener;
import com.s1.lib.plugin.interfaces.PluginBridge;
import com.s1.lib.util.LogUtil;

/**
 * The plugin registered as "skynet": starts the SDK for the app (init config, update check, and
 * the onAppInit of the plugins that want it).
 */
public final class SkynetPlugin extends Plugin implements UpdateChecker.UpdateCheckListener {

	private static SkynetPlugin instance;

	public static synchronized SkynetPlugin getInstance() {
		if (instance == null) {
			instance = new SkynetPlugin();
		}
		return instance;
	}

	private SkynetPlugin() {
	}

	@Override
	protected void onInitialize(Context context) {
	}

	/**
	 * Called by Skynet's InitializeTask through invoke, after the key and secret are in the
	 * session. The flag is not used here.
	 */
	public void initialize(Activity activity, String key, String secret, ResultCallback callback, boolean flag) {
		LogUtil.debug("SkynetPlugin", "initialize " + key);
		ServerConfigLoader.requestInitConfig();
		new UpdateChecker(this).checkForUpdate(this);
		for (PluginBridge listener : PluginHost.getInstance(null).getPluginsByType(OnAppInitListener.class)) {
			activity.runOnUiThread(new AppInitRunnable(this, listener, activity));
		}
		if (callback != null) {
			callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK));
		}
	}

	/**
	 * A newer version is told in a dialog whose button downloads it. A forced one cannot be
	 * dismissed: the player downloads it or exits.
	 */
	@Override
	public void onUpdate(UpdateInfo update) {
		LogUtil.info("SkynetPlugin", "update check: latest=" + update.is_latest + " version=" + update.version);
		if (update.is_latest) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(UserSession.getInstance().getCurrentActivity());
		builder.setMessage(update.msg);
		builder.setCancelable(!update.is_force);
		builder.setPositiveButton(getString("DOWNLOAD"), new UpdateClickListener(update, this));
		if (update.is_force) {
			builder.setNegativeButton(getString("EXIT"), new ExitClickListener());
		}
		builder.show();
	}

	@Override
	public void onError(ServerError error) {
		LogUtil.warn("SkynetPlugin", "update check failed: " + error);
	}
}
