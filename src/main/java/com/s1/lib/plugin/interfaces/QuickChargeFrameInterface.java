package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

public interface QuickChargeFrameInterface extends PluginBridge {
	public void quickCharge(Activity context, int price, float priceVal, String productName, HashMap<String, String> options, String extraLoginData, ResultCallback callback);
	/**
	 * Availability is checked per price, unlike QuickChargeInterface.isEnabled().
	 */
	public boolean isEnabled(int price);
}
