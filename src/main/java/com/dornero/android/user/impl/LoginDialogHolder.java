package com.dornero.android.user.impl;

import android.app.Dialog;

import java.util.WeakHashMap;

/**
 * The login panel a plugin shows now.
 */
final class LoginDialogHolder {

	private static final WeakHashMap<UserPlugin, LoginDialogHolder> holders = new WeakHashMap<UserPlugin, LoginDialogHolder>();

	Dialog dialog;

	static synchronized LoginDialogHolder forPlugin(UserPlugin plugin) {
		LoginDialogHolder holder = holders.get(plugin);
		if (holder == null) {
			holder = new LoginDialogHolder();
			holders.put(plugin, holder);
		}
		return holder;
	}
}
