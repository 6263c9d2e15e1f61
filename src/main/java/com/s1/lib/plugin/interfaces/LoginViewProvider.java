package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

/**
 * Same signature as UserInterface.showLoginView, but without PluginBridge.
 */
public interface LoginViewProvider {
	public void showLoginView(Activity context, String modelTab, ResultCallback callback);
}
