package com.s1.lib.plugin.interfaces;

import com.s1.lib.internal.ProguardMethod;

public interface OnLoginListener extends ProguardMethod {
	/**
	 * The argument is the UserInterface, despite being named context.
	 */
	public void onUserLoggedIn(UserInterface context);
}
