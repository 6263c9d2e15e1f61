/*
 * Fetches the app's init configuration and acts on it. requestInitConfig posts the app key and APK
 * signature to app/init, and InitConfigCallback hands the parsed InitConfig to handleInitConfig.
 * That method may show a blocking download/exit dialog and then stores the config, encrypted, in
 * server_config.data. The download button leads on to showUninstallDialog.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.s1.data.json.JsonMapper;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.ServerConfig;
import com.s1.lib.config.InitConfig;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.UserSession;
import com.s1.lib.util.FileUtil;
import com.s1.lib.util.StringCipher;
import com.s1.lib.util.DeviceInfo;

import java.io.File;
import java.util.HashMap;

public final class ServerConfigLoader {

	/**
	 * Shared cipher that encrypts the stored config; it is built once when the class loads.
	 */
	static StringCipher configCipher = new StringCipher("initconfig");

	public static void requestInitConfig() {
		SkynetPlugin plugin = SkynetPlugin.getInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", UserSession.getInstance().getAppKey());
		params.put("sign", DeviceInfo.getApkSign(plugin.getApplicationContext()));

		// The reply is parsed into InitConfig and delivered asynchronously to InitConfigCallback.
		HttpHelper.requestAsync("POST",
				ServerConfig.serverUrl + "app/init", params,
				4352,
				InitConfig.class, new InitConfigCallback());
	}

	/**
	 * Shows the download dialog for a fake build and stores the encrypted config.
	 */
	static void handleInitConfig(InitConfig initConfig) {
		final SkynetPlugin plugin = SkynetPlugin.getInstance();
		Activity activity = UserSession.getInstance().getCurrentActivity();
		// The dialog cannot be cancelled, so the user must choose download or exit. A
		// BadTokenException, thrown when the activity window is no longer valid, is ignored, and
		// the config is still saved below.
		if (initConfig.fake) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(plugin.getString("dialog_initconfig_msg"));
			builder.setCancelable(false);
			builder.setPositiveButton(plugin.getString("DOWNLOAD"),
					new DownloadClickListener(initConfig, plugin));
			builder.setNegativeButton(plugin.getString("EXIT"),
					new ExitClickListener());
			try {
				builder.show();
			} catch (WindowManager.BadTokenException ex) {
			}
		}
		File configFile = new File(plugin.getApplicationContext()
				.getFilesDir(), "server_config.data");
		try {
			// The old file is removed first so the write replaces it. Encrypted text is stored
			// through getBytes(), which uses the platform default charset, and write errors are
			// printed only in debug builds.
			if (configFile.exists())
				configFile.delete();
			String json = new JsonMapper().toJson(initConfig);
			FileUtil.writeBytes(configFile,
					configCipher.encrypt(json).getBytes());
		} catch (Exception ex) {
			if (SdkConfig.DEBUG) {
				ex.printStackTrace();
			}
		}
	}

	static void showUninstallDialog() {
		SkynetPlugin plugin = SkynetPlugin.getInstance();
		Activity activity = UserSession.getInstance().getCurrentActivity();
		// Not cancelable and offers a single confirm button, so leaving it goes through
		// UninstallClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(plugin.getString("dialog_initconfig_msg_2"));
		builder.setCancelable(false);
		builder.setPositiveButton(plugin.getString("chat_btn_sure"),
				new UninstallClickListener(plugin));
		builder.show();
	}

}
