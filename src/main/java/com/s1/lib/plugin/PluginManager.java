package com.s1.lib.plugin;

import android.os.Message;

/**
 * Sends plugin messages (8192-8199) to the plugins registered for them in MessageDispatcher.
 */
public final class PluginManager {

	private static final PluginManager instance = new PluginManager();

	public static PluginManager getInstance() {
		return instance;
	}

	public boolean sendMessage(Message msg) {
		return MessageDispatcher.getInstance().dispatch(msg);
	}
}
