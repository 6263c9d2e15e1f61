/*
 * A page-change listener that can also rebuild its dots when the pages change.
 */
package com.dornero.android.notice.pager;

import android.support.v4.view.ViewPager;

public interface IndicatorPageListener extends ViewPager.OnPageChangeListener {

	void updateDots();
	
}
