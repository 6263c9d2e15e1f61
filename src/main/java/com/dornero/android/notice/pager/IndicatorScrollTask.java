/*
 * Centres one dot in the indicator, then clears the indicator's pending task so reattaching does
 * not post it again.
 */
package com.dornero.android.notice.pager;

import android.view.View;

final class IndicatorScrollTask implements Runnable {
    final NoticeIndicator indicator;
    private final View dot;

    IndicatorScrollTask(NoticeIndicator indicator, View dot) {
        this.indicator = indicator;
        this.dot = dot;
    }

    @Override
    public final void run() {
        // For a dot at left 300 with width 20 in an indicator 200 wide, the offset is 300 - 90 =
        // 210.
        int offset = dot.getLeft() - (indicator.getWidth() - dot.getWidth()) / 2;
        indicator.smoothScrollTo(offset, 0);
        indicator.scrollTask = null;
    }
}
