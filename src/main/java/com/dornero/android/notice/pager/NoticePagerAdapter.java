/*
 * Holds one prebuilt NoticePage per notice and hands those same views to the ViewPager, adding and
 * removing them as pages come and go.
 */
package com.dornero.android.notice.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dornero.android.notice.bean.NoticeContent;

import java.util.ArrayList;
import java.util.List;

public final class NoticePagerAdapter extends PagerAdapter implements
		 ItemCounter {

	private List<NoticeContent.Notice> notices;
	private List<View> pages = new ArrayList<View>();
	private int count;
	private Context context;

	public NoticePagerAdapter(Context context) {
		this.context = context;
	}

	public void setNotices(List<NoticeContent.Notice> notices, IndicatorPageListener pageIndicator) {
		this.notices = notices;
		this.count = notices.size();
		pages.clear();
		// An empty list still yields one placeholder page, so getCount returns 1, not 0.
		if (count == 0) {
			pages.add(NoticePage.create(context, null));
		} else {
			for (int i = 0; i < this.count; i++) {
				// Since i stays below count, i % count is just i.
				pages.add(NoticePage.create(context, this.notices.get(i % count).content));
			}
		}
		notifyDataSetChanged();
		// Dots are rebuilt after the pages, so the indicator reads the new count.
		pageIndicator.updateDots();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages missing from the rebuilt list report POSITION_NONE, so notifyDataSetChanged makes
		// the pager drop them.
		return pages.contains(object) ? pages.indexOf(object) : POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

}
