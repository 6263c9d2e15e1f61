package com.s1.lib.util;

import android.content.Context;

/**
 * Facts about this app from its manifest.
 */
public final class AppUtil {

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The app's icon, or 0 when it has none. */
	public static int getAppIconId(Context context) {
		return context.getApplicationInfo().icon;
	}
}
