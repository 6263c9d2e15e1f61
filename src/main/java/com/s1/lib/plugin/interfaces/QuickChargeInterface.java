package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

public interface QuickChargeInterface extends PluginBridge {
	public void quickCharge(HashMap<String, Object> parameters, ResultCallback callback);
	/**
	 * AbstractQuickChargePlugin requires the context and orderId keys here.
	 */
	public boolean checkArgs(HashMap<String, Object> data);
	public boolean isEnabled();
}
