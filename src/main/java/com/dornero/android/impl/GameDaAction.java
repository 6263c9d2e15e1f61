package com.dornero.android.impl;

import com.s1.lib.internal.BaseBean;

/**
 * The server's promotion-ad switch.
 */
final class GameDaAction {

	/** Whether a promotion ad is shown, and which. */
	static class GameDaControlBean extends BaseBean {
		boolean open;
		int ad_type;
		String block_id;
	}
}
