/*
 * Supplies the SMS limit config, which is kept encrypted in default SharedPreferences under
 * "server_m_config". The preference is seeded from a bundled local text file when absent, and
 * refreshed asynchronously from the server by requestConfig through SmsConfigCallback. getConfig
 * decrypts and parses it into an SmsConfig on each call, and if the stored copy cannot be read, it
 * overwrites it from the local file once and retries.
 */
package com.dornero.android.payment.frame.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.UserSession;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.LocalStorage;
import com.s1.lib.util.StringCipher;
import com.dornero.android.payment.frame.PaymentPlugin;

import java.util.HashMap;

import org.json.JSONObject;

public final class SmsConfigReader {
	private static final String PREF_SMS_CONFIG = "server_m_config";

	/**
	 * The same cipher instance encrypts server responses in SmsConfigCallback and decrypts them in
	 * readConfig, so both sides depend on it.
	 */
	static final StringCipher configStore = new StringCipher("smsconfig");

	public static void requestConfig() {
		Context ctx = PaymentPlugin.getInstance().getApplicationContext();
		loadConfig(ctx, false); // 只考虑第一次，所以这里不强制读取

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", UserSession.getInstance().getAppKey());
		params.put("channel", UserSession.getInstance().getChannel());
		params.put("version", 1);
		params.put("auth_game_type", UserSession.getInstance().getProperty("game_type"));
		params.put("cli_ver", UserSession.getInstance().getProperty("sdk_version"));
		// SmsConfigCallback writes the response to preferences on success, so getConfig returns
		// the new config only after that callback has run.
		HttpHelper.requestAsync("GET", "config/config_sms_limit", params,
				1048832, null, new SmsConfigCallback(ctx));
	}

	/**
	 * Returns null when the preference is missing, fails to decrypt, or lacks any required field.
	 * Every field of both sections is read with a throwing getter, so a single missing key
	 * discards the whole config.
	 */
	private static SmsConfig readConfig(Context context) {
        SmsConfig result = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String encryptedJSONString = sp.getString(PREF_SMS_CONFIG, null);
		if (encryptedJSONString == null) {
			Log.e("SmsConfig", "encountered null config when get s config");
		} else {
            String decryptedJSONString = configStore.decrypt(encryptedJSONString);
			if (decryptedJSONString == null) {
				Log.e("SmsConfig", "encountered null config after decrypted when get s config");
			} else {
				if (SdkConfig.DEBUG) {
					Log.i("SmsConfig", "s config read from pref:" + decryptedJSONString);
				}
				try {
					JSONObject rootObject = new JSONObject(decryptedJSONString);
					// When "result" is absent, optJSONObject yields null and the next call throws,
					// which the catch below also absorbs, so null is returned.
					JSONObject resultObject = rootObject.optJSONObject("result");

					JSONObject smsNotOk = resultObject.getJSONObject("sms_not_ok");
					boolean isNotOkEffective = smsNotOk.getBoolean("is_effective");
					int notOkMaxTransactions = smsNotOk.getInt("max_suc_transactions");
					long notOkExcludedSeconds = smsNotOk.getLong("excluded_duration_in_secs");
					SmsConfig.NotOkConfig notOk = new SmsConfig.NotOkConfig();
					notOk.isEffective = isNotOkEffective;
					notOk.maxTransactions = notOkMaxTransactions;
					// The JSON key excluded_duration_in_secs feeds effectiveSeconds here, while in
					// sms_ok the same key feeds excludedSeconds.
					notOk.effectiveSeconds = notOkExcludedSeconds;

					JSONObject smsOk = resultObject.getJSONObject("sms_ok");
					boolean isOkEffective = smsOk.getBoolean("is_effective");
					long okCollectingSeconds = smsOk.getLong("collecting_seconds");
					int okMaxTransactions = smsOk.getInt("max_suc_transactions");
					double okMaxAmount = smsOk.getDouble("max_amount");
					long okExcludedSeconds = smsOk.getLong("excluded_duration_in_secs");
					boolean uploadAppsWhenHit = smsOk.getBoolean("upload_apps_when_hit");
					SmsConfig.OkConfig ok = new SmsConfig.OkConfig();
					ok.isEffective = isOkEffective;
					ok.collectingSeconds = okCollectingSeconds;
					ok.maxTransactions = okMaxTransactions;
					ok.maxAmount = okMaxAmount;
					ok.excludedSeconds = okExcludedSeconds;
					ok.uploadAppsWhenHit = uploadAppsWhenHit;

                    // return config
					SmsConfig config = new SmsConfig();
					config.okConfig = ok;
					config.notOkConfig = notOk;
                    result = config;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

        return result;
	}

	public static SmsConfig getConfig(Context context) {
        SmsConfig result = readConfig(context);
        // The forced reload replaces the stored copy, even one saved from the server. If the local
        // file is also empty or unparseable, the result stays null.
        if (result == null) { // 读取失败时，强制从本地文件重新读取一次
            loadConfig(context, true);
            result = readConfig(context);
        }

        return result;
	}

    private static void loadConfig(Context context, boolean force) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sp.contains(PREF_SMS_CONFIG) || force) {
			String configFullRelPath = "skynet/payment/s_config.txt";
            // The text is trimmed before the emptiness check, so a whitespace-only file counts as
            // missing and sets the session error code to -1.
            String encryptedJSON = LocalStorage.getInstance(context).readText(configFullRelPath).trim();
			if (TextUtils.isEmpty(encryptedJSON)) {
				Log.e("SmsConfig", "no s config");
				UserSession.getInstance().setErrorCode(-1L);
			} else {
				sp.edit().putString(PREF_SMS_CONFIG, encryptedJSON).commit();
			}
		}
	}
}
