package com.s1.lib.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.s1.lib.plugin.interfaces.PluginBridge;
import com.s1.lib.plugin.interfaces.ServicePluginInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plugins by name. Each name maps to a plugin class; a class that is not in this build
 * is skipped, and getPlugin then returns null for its name.
 */
public final class PluginHost {

	private static final String TAG = "PluginHost";

	/** The plugin names the SDK asks for, mapped to their classes. */
	static final Map<String, String> PLUGINS = new LinkedHashMap<String, String>();

	static {
		PLUGINS.put("skynet", "com.dornero.android.impl.SkynetPlugin");
		PLUGINS.put("user", "com.dornero.android.user.impl.UserPlugin");
		PLUGINS.put("notice", "com.dornero.android.notice.NoticePlugin");
		PLUGINS.put("online_service", "com.dornero.android.online.service.impl.OnlineServicePlugin");
	}

	private static PluginHost instance;

	private Context context;

	private final Map<String, Plugin> loaded = new LinkedHashMap<String, Plugin>();

	/** One host per application; a null context means the current one. */
	public static synchronized PluginHost getInstance(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		if (instance == null || app != null && instance.context != null && instance.context != app) {
			instance = new PluginHost();
		}
		if (app != null && instance.context == null) {
			instance.context = app;
		}
		return instance;
	}

	public synchronized Plugin getPlugin(String name) {
		Plugin plugin = loaded.get(name);
		if (plugin == null && PLUGINS.containsKey(name)) {
			try {
				plugin = load(PLUGINS.get(name));
				loaded.put(name, plugin);
			} catch (ClassNotFoundException e) {
				Log.w(TAG, "plugin '" + name + "' is not in this build");
			}
		}
		return plugin;
	}

	public Plugin get(String name) {
		return getPlugin(name);
	}

	public PluginBridge getPluginBridge(String name) {
		return getPlugin(name);
	}

	/** The plugins, among those loaded, that implement the given type. */
	public synchronized List<PluginBridge> getPluginsByType(Class<?> type) {
		List<PluginBridge> list = new ArrayList<PluginBridge>();
		for (Plugin plugin : loaded.values()) {
			if (type.isInstance(plugin)) {
				list.add(plugin);
			}
		}
		return list;
	}

	/**
	 * Loads every plugin of the table. A missing class is only logged; a class that is there but
	 * cannot be made a plugin fails the check, and so does a missing skynet plugin.
	 */
	public boolean checkPlugins() {
		boolean ok = true;
		for (String name : PLUGINS.keySet()) {
			try {
				if (getPlugin(name) == null && name.equals("skynet")) {
					Log.e(TAG, "the skynet plugin is missing");
					ok = false;
				}
			} catch (RuntimeException e) {
				Log.e(TAG, "plugin '" + name + "' failed to load", e);
				ok = false;
			}
		}
		return ok;
	}

	public void initPlugins() {
		for (String name : PLUGINS.keySet()) {
			getPlugin(name);
		}
	}

	/** Starts the plugins that run in the background service. */
	public void loadPlugins() {
		for (PluginBridge plugin : getPluginsByType(ServicePluginInterface.class)) {
			((ServicePluginInterface) plugin).startService();
		}
	}

	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, startId);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	public synchronized void onDestroy() {
		loaded.clear();
	}

	private Plugin load(String className) throws ClassNotFoundException {
		Class<?> cls = Class.forName(className);
		try {
			Plugin plugin;
			Method getInstance = null;
			try {
				getInstance = cls.getMethod("getInstance");
			} catch (NoSuchMethodException e) {
			}
			if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
				plugin = (Plugin) getInstance.invoke(null);
			} else {
				Constructor<?> ctor = cls.getDeclaredConstructor();
				ctor.setAccessible(true);
				plugin = (Plugin) ctor.newInstance();
			}
			plugin.initialize(context);
			return plugin;
		} catch (Exception e) {
			throw new RuntimeException("cannot load plugin " + className, e);
		}
	}
}
