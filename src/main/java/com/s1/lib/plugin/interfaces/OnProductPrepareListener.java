package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;

public interface OnProductPrepareListener extends ProguardMethod {
	/**
	 * Receives the Activity in which products are being prepared.
	 */
	public void onProductPrepare(Activity context);
}
