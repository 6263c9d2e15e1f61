package com.s1.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

	/** The size of the SDK's dialogs: nine tenths of the screen's width, as high as their content. */
	public static LinearLayout.LayoutParams getDialogParams(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return new LinearLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/** The size of the whole screen. */
	public static ViewGroup.LayoutParams createFullScreenParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
	}

	public static ViewGroup.LayoutParams createMatchParentParams(Context context) {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** A panel of nine tenths of the screen each way. */
	public static LinearLayout.LayoutParams createLayoutParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new LinearLayout.LayoutParams(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
	}
}
