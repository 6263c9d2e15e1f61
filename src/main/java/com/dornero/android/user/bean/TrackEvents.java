package com.dornero.android.user.bean;

/**
 * Action ids the user plugin reports to the tracking API.
 */
public final class TrackEvents {
	public static final int REGISTER_FAILED = 1104;
}
