/*
 * Saves login accounts as JSON arrays of LedouAccounts in two places, keyed by username. The first
 * is an encrypted file under SdkConfig.DATA_DIR, read and written whole through readAccountsArray
 * and writeAccountsArray. The second is a plain JSON file in the app's private storage whose
 * entries carry an encrypted secret. Each change reads the full array, rebuilds or edits it and
 * writes it back. migrateLegacyAccounts reads an older encrypted file plus token;secret pairs from
 * shared preferences and feeds them into both stores. Most methods catch their errors, so callers
 * just see empty lists, null or no change.
 */
package com.dornero.android.user.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.data.json.JsonMapper;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.util.FileUtil;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.StringCipher;
import com.s1.lib.internal.UserSession;
import com.dornero.android.user.bean.LedouAccounts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public final class AccountStore {

	private static AccountStore instance;
	private String tag = "MultiUserManager";
	private static Object lock = new Object();
	
	// old storage
	private File legacyAccountsFile = new File(SdkConfig.DATA_DIR, "ledou.data");
	/**
	 * Decrypts only the legacy file, with a key built from the app key plus a fixed suffix;
	 * cipherHelper, with a fixed key, serves the new file and the secrets in the private file.
	 */
	private StringCipher cipher = new StringCipher(
			UserSession.getInstance().getAppKey() + "ACCOUNTS_KEY_SUFFIX");
	// new storage
	private File accountsFile = null;
	public static String SHARED_PREFS_NAME = "multi_accounts_share_content";
	/**
	 * Read only during migration: each value is stored under a username and holds a token and a
	 * secret joined by a semicolon.
	 */
	private SharedPreferences sharedPrefs = UserSession.getInstance().getContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	private StringCipher cipherHelper = null;

	private AccountStore() {
		StringBuilder builder = new StringBuilder();
		builder.append("ACCOUNTS_CIPHER_KEY");
		cipherHelper = new StringCipher(builder.toString());
		accountsFile = new File(SdkConfig.DATA_DIR, "ledou_new.data");
	}

	/**
	 * Created lazily; the null check is repeated inside the lock so two threads arriving together
	 * build only one instance.
	 */
	public static AccountStore getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AccountStore();
				}
			}
		}
		return instance;
	}

	// ------------New storage: encrypted accounts file-----------

	public final void saveAccount(LedouAccounts account) {
		LogUtil.debug(tag, "saveLedouAccounts" + account.username);
		try {
			// array is null when the file is missing or cannot be decrypted or parsed, and then
			// only the new account is written.
			JSONArray array = readAccountsArray();
			JSONArray newArray = new JSONArray();
			JsonMapper json = new JsonMapper();
			// The saved account goes first and older entries with the same username are skipped,
			// so usernames stay unique and the latest save is at index 0: saving b over [a, b, c]
			// gives [b, a, c].
			newArray.put(json.toJson(account));
			if (array != null) {
				for (int i=0; i < array.length(); i++) {
					LedouAccounts acc = json.fromJson(array.optString(i), LedouAccounts.class);
					if (!acc.username.equals(account.username)) {
						newArray.put(json.toJson(acc));
					}
				}
			}
			writeAccountsArray(newArray);
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
	}

	public final List<LedouAccounts> loadAccounts() {
		List<LedouAccounts> accounts = new ArrayList<LedouAccounts>();
		// A missing or unreadable file yields an empty list, not null.
		JSONArray array = readAccountsArray();
		if (array != null) {
			JsonMapper json = new JsonMapper();
			for (int i=0; i < array.length(); i++) {
				accounts.add(json.fromJson(array.optString(i),
						LedouAccounts.class));
			}
			return accounts;
		}
		return accounts;
	}

	public final void removeAccount(String username,
			AccountCallback callback) {
		try {
			JSONArray array = readAccountsArray();
			if (array != null) {
				JSONArray newArray = new JSONArray();
				// The file is deleted when it holds no entry or only this username's entry.
				if (array.length()>1 || holdsOtherAccount(array, username)) {
					JsonMapper json = new JsonMapper();
					for (int i=0; i < array.length(); i++) {
						LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
						if (!acc.username.equals(username)) {
							newArray.put(newArray.length(),json.toJson(acc));
						}
					}
					writeAccountsArray(newArray);
				} else {
					// Deleting the file rather than writing an empty array makes readAccountsArray
					// return null afterwards, which loadAccounts turns into an empty list.
					accountsFile.delete();
				}
			} else {
				LogUtil.error("MulLoginDialog", "file does not exist");
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
	}

	public final void updateAccount(LedouAccounts account) {
		try {
			JSONArray array = readAccountsArray();
			if (array != null) {
				JsonMapper json = new JsonMapper();
				for (int i=0; i < array.length(); i++) {
					LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
					// Each entry with a matching username is replaced and the whole array is
					// rewritten after each replacement; if none matches, nothing is written.
					if (acc.username.equals(account.username)) {
						array.put(i, json.toJson(account));
						writeAccountsArray(array);
					}
				}
			} else {
				LogUtil.error("MulLoginDialog", "file does not exist");
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
	}

	public final LedouAccounts findAccount(String username) {
		JSONArray array = readAccountsArray();
		if (array != null) {
			JsonMapper json = new JsonMapper();
			for (int i=0; i < array.length(); i++) {
				LedouAccounts acc = json.fromJson(array.optString(i),
						LedouAccounts.class);
				// Returns the first entry with this username; a missing file or no match gives
				// null.
				if (acc.username.equals(username)) {
					return acc;
				}
			}
		}
		return null;
	}

	public final JSONArray readAccountsArray() {
		if (accountsFile.exists()) {
			String str = FileUtil.readString(accountsFile);
			try {
				// The whole file is one encrypted string that decrypts to the JSON array text.
				return new JSONArray(cipherHelper.decrypt(str));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public final void writeAccountsArray(JSONArray array) {
		// The old file is deleted before encryption and writing, so if either throws, no file
		// remains and later reads return null.
		accountsFile.delete();
		try {
			String content = cipherHelper.encrypt(array.toString());
			FileUtil.writeBytes(accountsFile, content.getBytes());
		} catch (Exception e) {
			LogUtil.error(tag, "cannot write " + accountsFile, e);
		}
	}

	// ------------Legacy migration and private file storage-----------

	public final void migrateLegacyAccounts(Context context) {
		if (legacyAccountsFile.exists()) {
			// load old and put new
			LogUtil.debug(tag, "转移账号信息");
			String data = FileUtil.readString(legacyAccountsFile);
			try {
				// Legacy entries supply only usernames; tokens and secrets come from the shared
				// preferences.
				JSONArray array = new JSONArray(cipher.decrypt(data));
				ArrayList<LedouAccounts> accountList = new ArrayList<LedouAccounts>(); 
				JsonMapper json = new JsonMapper();
				for (int i=0; i < array.length(); i++) {
					LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
					String username = acc.username;
					String accountPassword = sharedPrefs.getString(username, null);
					String[] twoTickets = null;
					if (accountPassword != null) {
						twoTickets = sharedPrefs.getString(username, null).split(";");
					}
					String token = null;
					String secret = null;
					if (twoTickets != null) {
						// Splitting on ';' makes the first part the token and the second the
						// secret.
						token = twoTickets[0];
						secret = twoTickets[1];
					}

					// A username-only copy is queued only while the encrypted file does not exist;
					// the queue is saved after the loop, so an existing encrypted file gets no
					// entries from migration.
					if (!accountsFile.exists()) {
						LedouAccounts account = new LedouAccounts();
						account.username = acc.username;
						account.appkey = UserSession.getInstance().getAppKey();
						account.openid = null;
						account.token = null;
						accountList.add(account);
					} else {
						LogUtil.debug(tag, "新版账号文件已存在");
					}
					// Only accounts with both parts go to the private file, where
					// saveAccountToFile encrypts the secret.
					if (token != null && secret != null) {
						LedouAccounts account = new LedouAccounts();
						account.username = acc.username;
						account.token = token;
						account.secret = secret;
						saveAccountToFile(context,account);
					}

				}
				if (!accountList.isEmpty()) {
					for (LedouAccounts mAccount:accountList) {
						// saveAccount puts each entry at the front, so the last legacy entry ends
						// up first.
						saveAccount(mAccount);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.debug(tag, "旧版账号文件不存在");
		}
	}

	public final void saveAccountToFile(Context context, LedouAccounts account) {
		LogUtil.debug(tag, "savePrivateCache" + account.username);
		try {
			// A missing file makes readFile return null, so the array starts empty.
			String str = readFile(context, "ledou_new.data");
			JSONArray array = null;
			if (str != null) {
				array = new JSONArray(str);
			}
			JSONArray newArray = new JSONArray();
			// The secret is encrypted in place on the caller's object, so after this call
			// account.secret holds cipher text.
			account.secret = cipherHelper.encrypt(account.secret);
			JsonMapper json = new JsonMapper();
			newArray.put(json.toJson(account));
			if (array != null) {
				for (int i=0; i < array.length(); i++) {
					LedouAccounts acc = json.fromJson(array.optString(i), LedouAccounts.class);
					if (!acc.username.equals(account.username)) {
						newArray.put(json.toJson(acc));
					}
				}
			}
			// The file itself is plain JSON; only the secret inside each entry is encrypted.
			writeFile(context, "ledou_new.data", newArray.toString());
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
	}

	public final void removeAccountFromFile(Context context, String username,
			AccountCallback callback) {
		try {
			// openFileInput throws when the file is absent, and the catch below then leaves
			// everything unchanged.
			InputStream is = context.openFileInput("ledou_new.data");
			String str = FileUtil.readString(is);
			JSONArray array = new JSONArray(str);
			JSONArray newArray = new JSONArray();
			// As in removeAccount, the file is deleted when it holds no entry or only this
			// username's entry.
			if (array.length()>1 || holdsOtherAccount(array, username)) {
				JsonMapper json = new JsonMapper();
				for (int i=0; i < array.length(); i++) {
					LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
					if (!acc.username.equals(username)) {
						newArray.put(json.toJson(acc));
					}
				}
				writeFile(context,"ledou_new.data", newArray.toString());
			} else {
				context.deleteFile("ledou_new.data");
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
	}

	public final LedouAccounts findAccountInFile(Context context, String username) {
		try {
			InputStream is = context.openFileInput("ledou_new.data");
			String str = FileUtil.readString(is);
			JSONArray array = new JSONArray(str);
			JsonMapper json = new JsonMapper();
			for (int i=0; i < array.length(); i++) {
				LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
				if (acc.username.equals(username)) {
					// Only the returned entry has its secret decrypted, undoing the encryption
					// done in saveAccountToFile.
					String secret = cipherHelper.decrypt(acc.secret);
					acc.secret = secret;
					return acc;
				}
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				e.printStackTrace();
		}
		return null;
	}

	public final List<LedouAccounts> loadAllAccountsFromFile(
			Context context) {
		List<LedouAccounts> accounts = new ArrayList<LedouAccounts>();
		try {
			InputStream is = context.openFileInput("ledou_new.data");
			String str = FileUtil.readString(is);
			JSONArray array = new JSONArray(str);
			JsonMapper json = new JsonMapper();
			for (int i=0; i < array.length(); i++) {
				LedouAccounts acc = json.fromJson(array.optString(i),LedouAccounts.class);
				// If an entry fails to decrypt, the catch returns the entries already added, not
				// an empty list.
				String secret = cipherHelper.decrypt(acc.secret);
				acc.secret = secret;
				accounts.add(acc);
			}
			return accounts;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accounts;
	}

	private static void writeFile(Context context, String fileName,
			String content) {
		try {
			FileOutputStream outputStream = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readFile(Context context, String fileName) {
		String res = null;
		try {
			FileInputStream inputStream = context.openFileInput(fileName);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// any failure returns null.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * True only for a one-entry array whose entry has another username; the removers combine it
	 * with their length check to decide whether anything would remain.
	 */
	private static boolean holdsOtherAccount(JSONArray array, String username) {
		if (array.length() != 1) {
			return false;
		}
		LedouAccounts acc = new JsonMapper().fromJson(array.optString(0), LedouAccounts.class);
		return !acc.username.equals(username);
	}

	public class AccountCallback {};

}
