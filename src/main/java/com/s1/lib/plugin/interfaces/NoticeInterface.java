package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.ResultCallback;

/**
 * Notice plugin contract. location 1 is before login, 2 after.
 */
public interface NoticeInterface extends PluginBridge {
	public void showNotice(Boolean isShowAll, int location, ResultCallback callback);
}
