package com.s1.lib.plugin.interfaces;

import android.app.Activity;

/**
 * Floating toolbar plugin contract.
 */
public interface FloatLayerInterface extends PluginBridge {
	public void showFloatView(Activity context, boolean ignore);
	public void hideFloatView(Activity context);
}
