package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;

/**
 * Callback that receives the Activity when the app initializes.
 */
public interface OnAppInitListener extends ProguardMethod {
	public void onAppInit(Activity context);
}
