package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * Concrete no-op implementation. Every method does nothing or returns null or false, and isEnabled
 * stays false.
 */
public class CmccOnlinePaymentAbstract extends AbstractPaymentPlugin implements CmccOnlinePaymentInterface {
	@Override
	protected void onInitialize(Context context) {}
	@Override
	public void pay(HashMap<String, Object> parameters, ResultCallback callback) {}
	@Override
	public String getCmccChannel() { return null; }
	@Override
	public void init(Activity context, String account) {}
	@Override
	public void showExit(Activity context, ResultCallback callback) {}
	@Override
	public boolean getActivateFlag(String userNO) { return false; }
	@Override
	public boolean isCmOnlineLoginSuccess() { return false; }
}
