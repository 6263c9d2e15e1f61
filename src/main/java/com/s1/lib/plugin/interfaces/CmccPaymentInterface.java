package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

/**
 * China Mobile payment channel contract.
 */
public interface CmccPaymentInterface extends PaymentInterface {
	public String getCmccChannel();
	public void init(Activity context, String account);
	public void showExit(Activity context, ResultCallback callback);
	public boolean getActivateFlag(String userNO);
}
