package com.s1.lib.plugin;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps, per message code (8192-8199), the plugin handlers that asked for it.
 */
public final class MessageDispatcher {

	private static final MessageDispatcher instance = new MessageDispatcher();

	private final HashMap<Integer, List<Handler>> handlers = new HashMap<Integer, List<Handler>>();

	public static MessageDispatcher getInstance() {
		return instance;
	}

	public synchronized void register(Handler handler, int what) {
		List<Handler> list = handlers.get(what);
		if (list == null) {
			list = new ArrayList<Handler>();
			handlers.put(what, list);
		}
		if (!list.contains(handler)) {
			list.add(handler);
		}
	}

	public void registerHandler(Handler handler, int what) {
		register(handler, what);
	}

	/** Hands a copy of the message to every handler registered for its code. */
	synchronized boolean dispatch(Message msg) {
		List<Handler> list = handlers.get(msg.what);
		if (list == null) {
			return false;
		}
		for (Handler handler : list) {
			Message copy = Message.obtain(msg);
			copy.setTarget(handler);
			copy.sendToTarget();
		}
		return !list.isEmpty();
	}
}
