/*
 * Builds and runs a full-screen translucent dialog that shows notices as swipeable web pages. The
 * constructor lays out a centred panel with a title bar, a ViewPager fed by NoticePagerAdapter, a
 * divider, and a NoticeIndicator bound to the pager. showNotices must be called before show to
 * fill the pages. showNotices records each notice's display day in shared preferences. dismiss
 * writes each notice's neverDisplay flag back through the plugin, saves that configuration and
 * reports OK to the listener.
 */
package com.dornero.android.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.notice.bean.NoticeContent;
import com.dornero.android.notice.pager.NoticeIndicator;
import com.dornero.android.notice.pager.NoticePagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoticeDialog2 extends Dialog {

	private ResultCallback listener;

	private Context context;
	private ResourceProvider resourceManager;
	private ViewHelper layoutHelper;

	private boolean landscape;
	private float density;
	private float textSize;
	private ViewPager viewPager;

	private NoticeIndicator pageIndicator;
	private NoticePagerAdapter pagerAdapter;
	private List<NoticeContent.Notice> notices;
	private NoticePlugin plugin;
	private SharedPreferences.Editor prefsEditor;
	private final String tag = "NoticeDialog";
	private final int titleBarId = 0x1111;

	NoticeDialog2(Context context, ResultCallback listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.context = context;
		density = DeviceInfo.getDensity(this.context);
		this.listener = listener;

		plugin = NoticePlugin.getInstance();
		resourceManager = plugin.getResourceManager();
		notices = new ArrayList<NoticeContent.Notice>();

		// 判断屏幕方向
		landscape = DeviceInfo.isLandscape(context);
		// Densities of 0.75 and above get 22 and lower ones get 13, so a density of exactly 0.75
		// takes the larger size.
		if (density >= 0.75) {
			textSize = 22;
		} else {
			textSize = 13;
		}

		prefsEditor = context.getSharedPreferences("notice_share_content",
				Context.MODE_PRIVATE).edit();

		layoutHelper = new ViewHelper(this.context);
		// root container
		RelativeLayout root = new RelativeLayout(this.context);
		root.setBackgroundColor(Color.TRANSPARENT);
		this.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// dialog模块布局容器
		RelativeLayout panel = new RelativeLayout(this.context);
		panel.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_window_bg.9.png"));

		// Panel width and height in pixels are 410 by 450 dp in portrait and 540 by 400 dp in
		// landscape; at density 2, portrait gives 820 by 900.
		Integer[] cfg = {(int) (410 * density), (int) (450 * density)};

		if (landscape) {
			cfg = new Integer[]{(int) (540 * density), (int) (400 * density)};
		}

		int w = cfg[0];
		int h = cfg[1];
		fillCenter(panel, w, h, root);

		// 标题栏
		TitleBar titleBar = new TitleBar(getContext(), resourceManager);
		// The fixed id lets the content container below be placed under the title bar with
		// RelativeLayout.BELOW.
		titleBar.setId(titleBarId);
		titleBar.setTitle("游戏公告");
		titleBar.setRightClickListener(new TitleBarClickListener(this));
		titleBar.setLeftVisibility(View.GONE);
		panel.addView(titleBar);

		// 外层布局容器：包含公告分页和分页指示器
		LinearLayout linearLayout = new LinearLayout(this.context);
		linearLayout.setPadding(0, layoutHelper.dpToPx(30), 0,
				layoutHelper.dpToPx(30));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		linearParams.addRule(RelativeLayout.BELOW, titleBarId);
		// 去掉公告容器和titlebar的空隙
		linearParams.topMargin = -layoutHelper.dpToPx(4);
		linearParams.leftMargin = layoutHelper.dpToPx(20);
		linearParams.rightMargin = layoutHelper.dpToPx(20);
		panel.addView(linearLayout, linearParams);

		// 内容分页
		LinearLayout.LayoutParams params;
		int marginTop = layoutHelper.dpToPx(30);
		pagerAdapter = new NoticePagerAdapter(getContext());
		viewPager = new ViewPager(getContext());
		viewPager.setAdapter(pagerAdapter);
		// Zero height with weight 1 makes the pager take whatever vertical space the divider and
		// indicator leave.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		linearLayout.addView(viewPager, params);

		// 分割线
		ImageView line = new ImageView(getContext());
		line.setBackgroundDrawable(resourceManager.getDrawable("dgc_line.png"));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				layoutHelper.dpToPx(2));
		params.topMargin = marginTop;
		linearLayout.addView(line, params);

		// 分页指示器
		pageIndicator = new NoticeIndicator(getContext());
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = marginTop;
		// Binding requires the pager to already have its adapter, which is set above; the binding
		// also draws dots for the still-empty adapter.
		pageIndicator.setViewPager(viewPager);
		linearLayout.addView(pageIndicator, params);

	}

	/**
	 * Notices are fetched from the plugin only while the list is empty or null, so a second call
	 * reuses what the first loaded; server_id is passed straight to the plugin.
	 */
	final void showNotices(boolean fromLogin, int server_id) {
		if(notices == null || notices.size() == 0) {
			notices = plugin.getNoticeContent(fromLogin, server_id);
		}
		
		// The adapter builds its pages and then asks the indicator to redraw its dots.
		pagerAdapter.setNotices(notices, pageIndicator);

		for (NoticeContent.Notice notice : notices) {
			// This is whole days since the epoch: milliseconds divided by 86,400,000, so
			// 172,800,000 ms gives day 2. It is stored per notice under show_notice_time plus the
			// notice's id.
			long time = new Date().getTime() / (3600 * 1000 * 24);
			prefsEditor.putLong("show_notice_time" + notice.id, time);
			LogUtil.info(tag, notice.id + "保存公告日期" + new Date().getTime()
					/ (3600 * 1000 * 24));
			prefsEditor.commit();
		}

	}

	protected void fillCenter(View view, int width, int height, ViewGroup root) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(view, params);
	}

	@Override
	public final void show() {
		try {
            // Any exception while showing is caught and ignored, so a failed show raises nothing
            // to the caller.
            super.show();
        } catch (Exception e) {
        }
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		if (notices != null) {//avoid NullPointerException when call this.dismiss()
			for (NoticeContent.Notice notice : this.notices) {
				// Each notice's neverDisplay choice is persisted before the configuration is saved
				// and the listener is told OK.
				plugin.putNoticeCfg(notice.id, notice.neverDisplay);
			}
		}
		plugin.savaNoticeCfg();
		if (listener != null) {
			listener.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK));
		}
	}

}
