package com.dornero.android.online.service.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.s1.lib.internal.ResourceProvider;

/**
 * The list of the player's issues. It asks its RefreshListener for more when pulled down at its
 * top (pull refresh) or scrolled to its end (load more), each where enabled, and waits for
 * onLoadComplete before asking again. Its first row is the pull hint, so the items start at
 * position 1.
 */
public class IssueListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshListener {
		void loadNextPage();
	}

	private final TextView pullHint;
	private RefreshListener refreshListener;
	private boolean pullRefreshEnabled;
	private boolean loadMoreEnabled;
	private boolean loading;
	private float downY;

	public IssueListView(Context context, ResourceProvider resources) {
		super(context);
		LinearLayout header = new LinearLayout(context);
		pullHint = new TextView(context);
		pullHint.setGravity(Gravity.CENTER);
		pullHint.setText("下拉刷新");
		pullHint.setVisibility(View.GONE);
		header.addView(pullHint, new LinearLayout.LayoutParams(-1, -2));
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
		pullHint.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public void onLoadComplete() {
		loading = false;
		pullHint.setText("下拉刷新");
	}

	private void load() {
		if (!loading && refreshListener != null) {
			loading = true;
			refreshListener.loadNextPage();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshEnabled) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > pullHint.getHeight() * 2) {
				pullHint.setText("正在加载...");
				load();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadMoreEnabled && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
