// Stand-in for the dsstate tracking SDK: records nothing and sends nothing.
package com.dsstate.track;

import android.content.Context;

public class DsStateAPI {

	public static void initApi(Context context, String appKey, String channelId, String sdkVersion) {
	}

	public static void onActionReportEvent(int actionId) {
	}

	/** Callers pass the player id as a String or as an Integer. */
	public static void onSessionStartEvent(Object playerId) {
	}

	public static void onRegisterEvent(Integer playerId) {
	}

	public static void onExitEvent(Context context) {
	}
}
