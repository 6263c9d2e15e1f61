/*
 * Shows one dot per pager page in a horizontally scrolling strip and keeps the current page's dot
 * highlighted and centred. setViewPager registers the indicator as the pager's page-change
 * listener, and page selections then flow into selectPage. selectPage moves the pager, swaps dot
 * images and posts an IndicatorScrollTask. updateDots rebuilds the dots from the adapter's count,
 * and scrollTask holds the pending centring scroll across attach and detach.
 */
package com.dornero.android.notice.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.util.ViewHelper;
import com.dornero.android.notice.NoticePlugin;

public final class NoticeIndicator extends HorizontalScrollView implements IndicatorPageListener {

	private final DotLayout dotContainer;
	private ViewPager viewPager;
	private int currentPage = 0;
	Runnable scrollTask;
	private ViewPager.OnPageChangeListener pageListener;
	/**
	 * This is static, so each new indicator replaces the selector used by all instances.
	 */
	private static Drawable dotSelector;
	private ResourceProvider resourceManager;

	public NoticeIndicator(Context context) {
		super(context);
		this.setHorizontalScrollBarEnabled(false);
		dotContainer = new DotLayout(context, android.R.attr.alertDialogIcon);
		this.addView(dotContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		resourceManager = NoticePlugin.getInstance().getResourceManager();
		dotSelector = ViewHelper.pressedSelector(
				resourceManager.getDrawable("dgc_dian_normal.png"),
				resourceManager.getDrawable("dgc_dian_press.png"));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// A centring scroll queued while detached is posted again once attached.
		if (scrollTask != null) {
			this.post(scrollTask);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (scrollTask != null) {
			this.removeCallbacks(scrollTask);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		this.selectPage(position);

		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	/**
	 * Rebinding to the same pager does nothing. A different pager must already have an adapter,
	 * and the old pager's listener is cleared first.
	 */
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}

		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}

		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		this.updateDots();
	}

	@Override
	public void updateDots() {
		// detach dot view from dot container
		dotContainer.removeAllViews();
		// rebuild dot views
		int count = ((ItemCounter) viewPager.getAdapter()).getCount();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageDrawable(dotSelector);
			dotContainer.addView(dot);
		}
		// update currentPage
		if (this.currentPage >= count) {
			// Clamps to the last page, or to 0 when there are no pages: count 3 with currentPage 5
			// gives 2.
			this.currentPage = Math.max(count - 1, 0);
		}
		// update selected dot view and re-attach to dot container
		this.selectPage(this.currentPage);
		// update dot container
		this.requestLayout();
	}

	private void selectPage(int selected) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

		currentPage = selected;
		// Moves the pager too, so the indicator and pager stay on the same page.
		viewPager.setCurrentItem(this.currentPage);

		View dot;
		int count = dotContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			dot = dotContainer.getChildAt(i);
			((ImageView) dot).setImageDrawable(resourceManager
					.getDrawable("dgc_dian_normal.png"));
			// Every dot is reset to the normal image and only the one at currentPage gets the
			// pressed image, so an index past the last dot highlights none.
			dot.setSelected((i == currentPage));
			if (dot.isSelected()) {
				((ImageView) dot).setImageDrawable(resourceManager
						.getDrawable("dgc_dian_press.png"));
				// center current selected dot view
				View selectedDot = dotContainer.getChildAt(this.currentPage);
				// Any earlier centring scroll is dropped so only the latest selection scrolls.
				if (scrollTask != null) {
					this.removeCallbacks(scrollTask);
				}
				scrollTask = new IndicatorScrollTask(this, selectedDot);
				this.post(scrollTask);
			}
		}
	}

}
