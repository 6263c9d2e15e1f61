package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * Every member is a no-op, so subclasses override only what they support.
 */
public abstract class CmccPaymentAbstract extends AbstractPaymentPlugin implements CmccPaymentInterface {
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
	protected void onInitialize(Context context) {}
}
