package com.dornero.android.floatlayer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;
import com.s1.lib.util.ViewHelper;

import java.util.WeakHashMap;

/**
 * The float_layer plugin: a small view floating over an activity's content, at its top left, from
 * showFloatView until hideFloatView. Both may be called from any thread.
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
				int size = new ViewHelper(context).dpToPx(40);
				((ViewGroup) context.getWindow().getDecorView()).addView(view,
						new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
				floatViews.put(context, view);
			}
		});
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
