/*
 * Creates the user UI by reading a properties file from the assets on each call, choosing a class
 * name by layout type and building it by reflection with the parent activity. The singleton keeps
 * the AssetManager from its first getInstance call.
 */
package com.dornero.android.user.ui2;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.dornero.android.user.impl.UserUi;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Properties;

public final class UiManager {

	private AssetManager assets;
	private UserUi currentUi;
	static UiManager instance;

	private UiManager() {
	}

	public static UiManager getInstance(AssetManager asset) {
		if (instance == null) {
			instance = new UiManager();
			// Assets are set only when the instance is first made, so later calls ignore their
			// argument.
			instance.assets = asset;
		}
		return instance;
	}

	public final UserUi createUserUi(final Activity parent, int layoutType) {
		WeakReference<Activity> ref = new WeakReference<Activity>(parent);
		try {
			final Properties settings = new Properties();
			final InputStream in = assets.open("skynet/user/user_ui.txt");
			try {
				settings.load(in);
			} finally {
				in.close();
			}
			String className = null;
			// 1: vertical layout, 2: horizontal layout
			switch (layoutType) {
			case 1:
				className = settings.getProperty("vertical_class");
				break;
			case 2:
				className = settings.getProperty("horizontal_class");
				break;
			}
			// Any other layoutType leaves className null, Class.forName then throws, and like any
			// failure here the method returns null.
			Class clazz = Class.forName(className);
			// The named class needs a public constructor taking an Activity.
			Constructor ctor = clazz.getConstructor(Activity.class);
			final Activity target = (Activity) ref.get();
			if (target != null) {
				currentUi = ((UserUi) ctor.newInstance(target));
				return currentUi;
			}
		} catch (Exception e) {
			if (SdkConfig.DEBUG)
				Log.e("UIManager", "find user ui error", e);
		}
		return null;
	}

}
