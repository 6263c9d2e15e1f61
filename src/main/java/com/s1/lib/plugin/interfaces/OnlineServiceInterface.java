package com.s1.lib.plugin.interfaces;

/**
 * Online customer service plugin contract.
 */
public interface OnlineServiceInterface extends PluginBridge {
	public void showOnlineService();
}
