package com.s1.lib.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Sizes for the online-service views.
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A large or extra-large screen (a tablet). */
	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
