package com.s1.lib.plugin.interfaces;

import android.content.Intent;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * Contract for one payment channel. AbstractPaymentPlugin supplies disabled defaults.
 */
public interface PaymentInterface extends PluginBridge {
	public void pay(HashMap<String, Object> parameters, ResultCallback callback);
	public boolean isUpPriority();
	public boolean isEnabled();
	public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data);
	public boolean hasAlreadyPaid();
}
