/*
 * Keeps a gift bundle configuration (Givens) cached as encrypted JSON in the default
 * SharedPreferences, and tells which gift items a product grants. syncGivens loads the cache and
 * either counts it as synced or, at most once a day, hands a GivensFetchTask to the HTTP executor.
 * saveNewGivenProducts stores a new configuration only when its id changes. The state field gates
 * getGivensListForProduct: while it is 0, calls are queued in a DeferredCallQueue, and
 * syncedGivens invokes that queue.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s1.data.json.JsonMapper;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.util.StringCipher;
import com.s1.lib.internal.DeferredCallQueue;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.dornero.android.payment.frame.bean.Givens;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包配置的同步、本地缓存与查询
 */
public class GivensSyncer implements ProguardMethod {

	/**
	 * Both saving and loading the cached JSON use this key, so the two must agree or the stored
	 * value cannot be read back.
	 */
	private static final String cipherKey = "0" + "p" + '1' + "g" + "i" + "v" + '@' + "n";

	private Context context;
	Givens givens;
	/**
	 * Cleared by the first getGivensForProduct call that finds givens unexpired, so expiry is not
	 * checked again for this instance.
	 */
	private boolean checkExpiry = true;
	private DeferredCallQueue proxy;
	// 0: 同步中，调用延后执行; 1: 已同步; 其他: 需重新同步
	int state = 0;

	GivensSyncer(Context context) {
		this.context = context;
		this.proxy = new DeferredCallQueue();
	}

	void syncGivens() {
		givens = getGivensFromPrefs();
		SharedPreferences skyNetPref = context.getSharedPreferences("skynet", Context.MODE_PRIVATE);
		long lastCheckT = skyNetPref.getLong("last_givens_check_t", -1);
		long delta = System.currentTimeMillis() - lastCheckT;
		// A day is 86400000 ms. For example, a last check at 0 with now at 86399999 skips the
		// fetch, while -1 (never checked) always fetches.
		boolean needCheck = lastCheckT == -1 || delta >= 86400000;
		if (!needCheck) {
			if (SdkConfig.DEBUG) {
				Log.i("GivensSyncer", "givens checked in less than a day");
			}
			syncedGivens();
			return;
		}
		// state is left unchanged here; the task receives this syncer and the prefs that hold
		// last_givens_check_t.
		HttpHelper.getExecutor().execute(new GivensFetchTask(this, skyNetPref));
	}

	final void syncedGivens() {
		// Only 0 moves to 1, so any other value stays and still forces a resync in
		// getGivensListForProduct; the queue is invoked either way.
		if (state == 0) {
			state = 1;
		}
		proxy.invoke();
	}

	final void saveNewGivenProducts(Givens oldGps, Givens newGps, String newStr) {
		// 3 means no cached id, 2 a different id and 1 the same id. For example, old id "a" and
		// new id "b" give 2, which replaces givens and the cache.
		int saveFlag = 3;
		if (newGps == null || newGps.id == null) {
			Log.w("GivensSyncer", "new gps is null or empty");
			return;
		}
		if (oldGps != null && oldGps.id != null) {
			if (oldGps.id.equals(newGps.id)) {
				saveFlag = 1;
			} else {
				saveFlag = 2;
			}
		}
		switch (saveFlag) {
			case 1:
				if (SdkConfig.DEBUG) {
					Log.i("GivensSyncer", "the same favor, ignore saving");
				}
				return;
			case 2:
			case 3:
				if (SdkConfig.DEBUG) {
					Log.i("GivensSyncer", "save or update favor, flag=" + saveFlag);
				}
				givens = newGps;
				saveFavorStrToPrefs(newStr);
				return;
		}
	}

	private void saveFavorStrToPrefs(String newStr) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String val = new StringCipher(cipherKey).encrypt(newStr);
		prefs.edit().putString("p_givens", val).commit();
	}

	private Givens getGivensFromPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String gpstr = prefs.getString("p_givens", null);
		gpstr = new StringCipher(cipherKey).decrypt(gpstr);
		if (gpstr == null)
			return null;
		Givens gps = null;
		try {
			gps = new JsonMapper().fromJson(gpstr, Givens.class);
		} catch (Exception e) {
			// 解析失败则视为没有缓存
		}
		return gps;
	}

	/**
	 * 付费后立即将对应礼包标记为已购买并更新缓存。
	 * 
	 * @param pi 商品idf
	 */
	public synchronized void onProductPurchased(String pi) {
		if (givens == null || givens.list == null)
			return;
		// Only the first given matching pi is handled; an already purchased match stops the loop
		// without rewriting the cache.
		for (Givens.Given g : givens.list) {
			if (g == null)
				continue;
			if (g.product_identifier == null)
				continue;
			if (g.product_identifier.equals(pi)) {
				if (g.purchased) {
					if (SdkConfig.DEBUG) {
						Log.i("GivensSyncer", "purchased once");
					}
					break;
				} else {
					g.purchased = true;
					if (SdkConfig.DEBUG) {
						Log.i("GivensSyncer", "new item purchased, idf=" + g.product_identifier);
					}
					// 标记已购买，更新缓存
					String gps = new JsonMapper().toJson(givens);
					saveFavorStrToPrefs(gps);
					break;
				}
			}
		}
	}

	/**
	 * 返回当前礼包配置的id，没有则返回null
	 */
	public String getGivensId() {
		return givens != null ? givens.id : null;
	}

	/**
	 * 返回商品对应礼包的JSON数组；没有礼包、礼包已过期或已购买时返回"[]"
	 * 
	 * @param pi 商品idf
	 * @return 礼包内容的JSON数组
	 */
	public synchronized String getGivensForProduct(String pi) {
		if (givens == null) {
			if (SdkConfig.DEBUG) {
				Log.w("GivensSyncer", "no given products");
			}
			return "[]";
		}
		if (checkExpiry) {
			if (givens.expired < System.currentTimeMillis()) {
				if (SdkConfig.DEBUG) {
					Log.w("GivensSyncer", "givens expired");
				}
				return "[]";
			}
			checkExpiry = false;
		}
		if (givens.list == null) {
			if (SdkConfig.DEBUG) {
				Log.i("GivensSyncer", "givens list is null");
			}
			return "[]";
		}
		if (givens.list.size() == 0) {
			if (SdkConfig.DEBUG) {
				Log.i("GivensSyncer", "givens list.size() is 0");
			}
			return "[]";
		}
		Givens.Given target = null;
		boolean oneIsPurchased = false;
		// There is no break, so target ends as the last match for pi, and every given is visited
		// to set oneIsPurchased.
		for (Givens.Given g : givens.list) {
			if (g != null && g.product_identifier != null && g.product_identifier.equals(pi)) {
				target = g;
			}
			if (g != null && g.purchased) {
				oneIsPurchased = true;
			}
		}
		// With one_hit 1, a single purchase anywhere blocks every product. For example, with A
		// purchased and B not, asking for B returns "[]"; with one_hit 0, B's gift would be
		// returned.
		if (givens.one_hit == 1) {
			if (oneIsPurchased || target == null) {
				if (SdkConfig.DEBUG) {
					Log.i("GivensSyncer", "target not found or one purchased, one_hit=1");
				}
				return "[]";
			}
			ArrayList<Givens.Given.GivenItem> gis = target.gift;
			if (gis == null || gis.size() == 0)
				return "[]";
			JsonMapper ser = new JsonMapper();
			return ser.toJson(gis);
		}
		if (target == null || target.purchased) {
			if (SdkConfig.DEBUG) {
				Log.i("GivensSyncer", "target not found or it has been purchased, one_hit=0");
			}
			return "[]";
		}
		ArrayList<Givens.Given.GivenItem> gis = target.gift;
		if (gis == null || gis.size() == 0)
			return "[]";
		JsonMapper ser = new JsonMapper();
		return ser.toJson(gis);
	}

	/**
	 * 获取所有商品的礼包信息，结果通过listener回调
	 * 
	 * @param listener
	 */
	public void getGivensListForProduct(final ResultCallback listener) {
		if (state == 0) {
			// The call is replayed by method name and parameter types, so renaming this method or
			// changing its signature must be mirrored here.
			proxy.enqueue(getClass(), this, "getGivensListForProduct", new Class<?>[] { ResultCallback.class }, new Object[] { listener });
		} else if (state == 1) {
			JSONArray array = new JSONArray();
			PlayerInfo ret;
			try {
				// Each entry maps product_identifier to its gift array under getGivensForProduct's
				// rules, so a blocked product maps to []. Any exception turns the whole result
				// into ERROR with an empty string.
				for (Givens.Given given : givens.list) {
					String purchaseid = given.product_identifier;
					String givensForProduct = getGivensForProduct(purchaseid);

					JSONArray giftArray = new JSONArray(givensForProduct);
					JSONObject json = new JSONObject();
					json.put(purchaseid, giftArray);
					array.put(json);
				}
				ret = new PlayerInfo(PlayerInfo.Status.OK, array.toString());
			} catch (Exception e) {
				e.printStackTrace();
				ret = new PlayerInfo(PlayerInfo.Status.ERROR, "");
			}
			if (listener != null) {
				PaymentPlugin.getInstance().post(new PluginResultTask(this, listener, ret));
			}

		} else {
			// Any state other than 0 or 1 restarts syncing and answers this call with an error;
			// later calls are queued until syncedGivens runs.
			state = 0;
			syncGivens();
			if (listener != null) {
				PaymentPlugin.getInstance().post(new PluginErrorTask(this, listener));
			}
		}
	}
}
