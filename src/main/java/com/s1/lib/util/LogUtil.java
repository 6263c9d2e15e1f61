package com.s1.lib.util;

import android.util.Log;

import com.s1.lib.config.SdkConfig;

/**
 * The SDK's log. Debug and verbose lines are written only when SdkConfig.DEBUG is set.
 */
public final class LogUtil {

	public static void verbose(String tag, String msg) {
		if (SdkConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (SdkConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
