package com.dornero.android.floatlayer;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;
import com.s1.lib.util.ViewHelper;

import java.util.WeakHashMap;

/**
 * The float_layer plugin: a small view floating over an activity's content, at its top left, from
 * showFloatView until hideFloatView. Both may be called from any thread. Tapping the view shows its
 * menu.
 */
public class FloatLayerPlugin extends Plugin implements FloatLayerInterface {

	private final WeakHashMap<Activity, View> floatViews = new WeakHashMap<Activity, View>();

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void showFloatView(final Activity context, boolean ignore) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (floatViews.containsKey(context)) {
					return;
				}
				View view = new View(context);
				view.setBackgroundColor(0xC0E6710A);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu(context, v);
					}
				});
				int size = new ViewHelper(context).dpToPx(40);
				((ViewGroup) context.getWindow().getDecorView()).addView(view,
						new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
				floatViews.put(context, view);
			}
		});
	}

	/**
	 * The float view's menu: the forum page (message 8193), all the notices (8197) and hiding the
	 * view (8198).
	 */
	private void showMenu(final Activity context, View anchor) {
		PopupMenu menu = new PopupMenu(context, anchor);
		menu.getMenu().add(0, 8193, 0, getString("float_forum"));
		menu.getMenu().add(0, 8197, 0, getString("float_notices"));
		menu.getMenu().add(0, 8198, 0, getString("float_hide"));
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Message msg = new Message();
				msg.what = item.getItemId();
				msg.obj = context;
				PluginManager.getInstance().sendMessage(msg);
				return true;
			}
		});
		menu.show();
	}

	@Override
	public void hideFloatView(final Activity context) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = floatViews.remove(context);
				if (view != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		});
	}
}
