/*
 * Opens the Sina login panel with the auth URL delivered as value. A failed request does nothing
 * here.
 */
package com.dornero.android.user.impl;

final class SinaPanelCallback implements SinaUserPlugin.TokenCallback {
	final SinaUserPlugin plugin;
	SinaPanelCallback(SinaUserPlugin plugin) { this.plugin = plugin; }
	@Override
	public final void onTokenResult(boolean result, String message, Object value) {
		String url = (String) value;
		if (result) {
			plugin.showPanel(url);
		}
	}
}
