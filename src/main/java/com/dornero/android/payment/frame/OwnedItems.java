/*
 * Holds the payment plugin's product list in memory and tracks which products are owned on this
 * device. loadOwnedItems reloads the list from the encrypted preferences cache, and cached owned
 * flags are cleared during that load. It then sets them again only for identifiers in the
 * p_items_pd table that are paired with this device's encrypted id. markOwned writes such pairs
 * for products of type 0. Lookups by identifier or index read whatever list was loaded last, and
 * items stays null until the first load.
 */
package com.dornero.android.payment.frame;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.s1.data.json.JsonMapper;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.StringCipher;
import com.dornero.android.payment.frame.bean.Item;
import com.dornero.android.payment.frame.bean.ItemsWrapper;

import java.util.ArrayList;
import java.util.regex.Pattern;

final class OwnedItems {

	private static final Pattern digitsPattern = Pattern
	        .compile("\\s(\\d+?)\\s");

	private static final Pattern shellPattern = Pattern
	        .compile("\\s+/system/bin/sh$");

	private static final Pattern dexoptPattern = Pattern
	        .compile("\\s+dexopt$");

	  /**
	   * These two cipher keys are built character by character in the static block. One encrypts
	   * the device id and the other encrypts product identifiers stored in the database.
	   */
	  private static final String deviceKeyName;
	  private static final String productCipherKey;
	  /**
	   * The encrypted device id is computed once per process and shared by every instance.
	   */
	  private static String cachedDeviceId;
	/**
	 * Replaced by each call to loadCachedItems. After a load it is never null.
	 */
	private ArrayList<Item> items;

	private int initialized = 1;

	private PaymentPlugin plugin;

	static {

		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append('D');
	    keyBuilder.append("e");
	    keyBuilder.append('v');
	    keyBuilder.append('i');
	    keyBuilder.append('c');
	    keyBuilder.append('E');
	    keyBuilder.append("i");
	    keyBuilder.append('d');
	    deviceKeyName = keyBuilder.toString();

	    keyBuilder.setLength(0);
		keyBuilder.append("p");
	    keyBuilder.append("r");
	    keyBuilder.append('0');
	    keyBuilder.append('d');
	    keyBuilder.append('V');
	    keyBuilder.append('i');
	    keyBuilder.append("d");
	    keyBuilder.append('f');
	    productCipherKey = keyBuilder.toString();
	}

	public OwnedItems(PaymentPlugin plugin) {
		this.plugin = plugin;
	}

	final ArrayList<Item> getItems() {
		return items;
	}

	final synchronized void loadOwnedItems() {
		StringCipher cipher = null;

		// The list is loaded first so that the ownership marks below land on the fresh items,
		// whose owned flags have just been cleared.
		loadCachedItems();

		ArrayList<String> temp = new ArrayList<String>();
		Cursor cursor = plugin.getDatabaseHandler().rawQuery(
		        "SELECT _identifier, _deid FROM p_items_pd", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The cipher is created lazily, only when the table has at least one row.
				if (cipher == null)
					cipher = new StringCipher(productCipherKey);
				// decrypt identifier
				String identifier = cipher.decrypt(cursor.getString(cursor
				        .getColumnIndex("_identifier")));

				String pairEDid = cursor.getString(cursor
				        .getColumnIndex("_deid"));
				// Device ids are compared in their encrypted form. Stored _deid values must
				// therefore come from getDeviceId with the same key, as markOwned produces them.
				if (pairEDid.equals(getDeviceId())) {
					temp.add(identifier);
				}
			}

			cursor.close();
		}

		// Identifiers that match no current product are skipped silently.
		for (String identifier : temp) {
			Item item = findItemByIdentifier(identifier);
			if (item != null) {
				item.isOwned = true;
			}
		}
	}

	/**
	 * A linear scan by product identifier. item is reset to null after each mismatch, so a miss, a
	 * null list or an empty list all return null.
	 */
	final Item findItemByIdentifier(String identifier) {
		Item item = null;
		ArrayList<Item> list = this.items;
		if (list != null && list.size() != 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				item = list.get(i);
				if (item.product.identifier.equals(identifier)) {
					break;
				}
				item = null;
			}
		}

		return item;
	}

	/**
	 * Returns null only for a null or empty list. An out-of-range index on a non-empty list throws
	 * IndexOutOfBoundsException.
	 */
	final Item getItemAt(int index) {
		ArrayList<Item> list = this.items;
		return (list == null || list.size() == 0) ? null : list.get(index);
	}

	final boolean isOwned(String identifier) {
		Item item = findItemByIdentifier(identifier);
		return item != null && item.isOwned;
	}

	final void markOwned(String id) {
		Item o = findItemByIdentifier(id);
		// Only type 0 products are persisted. Unknown ids and other types leave both memory and
		// the database unchanged.
		if (o != null && o.product.type == 0) {
			StringCipher myCrypt = new StringCipher(productCipherKey);
			o.isOwned = true;

			ContentValues cvs = new ContentValues();
			cvs.put("_identifier", myCrypt.encrypt(o.product.identifier));
			cvs.put("_deid", getDeviceId());

			plugin.getDatabaseHandler().insert("p_items_pd", cvs);
		}
	}

	/**
	 * Prefers the Settings.Secure "android_id" and falls back to DeviceInfo.getDeviceId when that
	 * is empty. Only the encrypted value is cached and returned.
	 */
	private static String getDeviceId() {
		if (cachedDeviceId != null) {
			return cachedDeviceId;
		}

		String deviceId;
		Context context = PaymentPlugin.getInstance().getApplicationContext();

		deviceId = Settings.Secure.getString(context.getContentResolver(),
		        "android_id");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceInfo.getDeviceId(context);
		}

		StringCipher myCrypt = new StringCipher(deviceKeyName);
		deviceId = myCrypt.encrypt(deviceId);
		cachedDeviceId = deviceId;

		return deviceId;
	}

	public interface OwnedItemsListener {
		void onSuccess();

		void onError();
	}

	/**
	 * Returns at once. The task runs on HttpHelper's executor and calls the listener from there.
	 */
	public static void fetchProducts(OwnedItemsListener listener) {
		HttpHelper.getExecutor().execute(new ItemsFetchTask(listener));
	}

	private ArrayList<Item> loadCachedItems() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String data = sp.getString("product_list", null);
		String text = new StringCipher("product").decrypt(data);

		if (!TextUtils.isEmpty(text)) {
			try {
				JsonMapper uGson = new JsonMapper();
				ItemsWrapper in = uGson.fromJson(text, ItemsWrapper.class);
				// On a parse failure or a missing result, items keeps its previous value. If it is
				// still null, the step below makes it an empty list.
				if (in != null && in.result != null) {
					items = in.result;
					
					for (Item item : items) {
						if (item.isOwned) {
							// 不信任客户端判断是否购买过
							item.isOwned = false;
						}
					}
				}
			} catch (Exception e) {
				LogUtil.warn("ItemsSyncer",
				        "parse products.txt happened error.");
				e.printStackTrace();
			}
		}
		
		if (items == null) {
			items = new ArrayList<Item>();
		}

		return items;
	}
	
	/**
	 * Checks only that the cached text decrypts to something non-empty, not that it parses.
	 */
	static boolean hasCachedItems() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String data = sp.getString("product_list", null);
		String text = new StringCipher("product").decrypt(data);
		
		return !TextUtils.isEmpty(text);
	}
}
