package com.s1.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * The SDK's key-value store in the app's private storage, and its files.
 */
public final class LocalStorage {

	private static LocalStorage instance;

	private final Context context;

	private final SharedPreferences prefs;

	private LocalStorage(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("skynet_storage", Context.MODE_PRIVATE);
	}

	public static synchronized LocalStorage getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocalStorage(context.getApplicationContext());
		}
		return instance;
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public Object getValue(String key) {
		return prefs.getAll().get(key);
	}

	/** The text of a file in the app's files folder, or null when there is none. */
	public String readFile(String name) {
		File file = new File(context.getFilesDir(), name);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return FileUtil.readString(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
