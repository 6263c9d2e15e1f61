package com.s1.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Sizes in dp and state drawables for the SDK's views.
 */
public final class ViewHelper {

	private final float density;

	public ViewHelper(Context context) {
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public int dpToPx(int dp) {
		return (int) (dp * density + 0.5f);
	}

	/** Shows pressed while pressed, else normal. */
	public static Drawable pressedSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[0], normal);
		return selector;
	}

	/** Like pressedSelector, with a third look for a disabled button. */
	public static Drawable buttonSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[0], normal);
		return selector;
	}
}
