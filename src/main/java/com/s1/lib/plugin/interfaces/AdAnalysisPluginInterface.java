package com.s1.lib.plugin.interfaces;

import android.content.Context;

/**
 * Ad analysis plugin contract.
 */
public interface AdAnalysisPluginInterface extends PluginBridge {
	public void analysisStartApp(Context context, String versionName);
}
