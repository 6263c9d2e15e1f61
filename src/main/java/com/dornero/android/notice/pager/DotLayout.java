package com.dornero.android.notice.pager;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The row of page dots inside NoticeIndicator.
 */
final class DotLayout extends LinearLayout {

	DotLayout(Context context, int defStyleAttr) {
		super(context, null, defStyleAttr);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}
}
