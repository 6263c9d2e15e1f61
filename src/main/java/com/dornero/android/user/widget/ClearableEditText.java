/*
 * An EditText that draws a clear icon at its right edge while it is focused and holds text;
 * touching near the icon empties the field and calls the stored listener. Nothing of this happens
 * until setIcons builds stateDrawable; while it is null, every override passes straight to the
 * superclass. Clearing calls setText(""), which runs onTextChanged and removes the icon.
 */
package com.dornero.android.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dornero.android.user.ui2.UiBuilder;

public final class ClearableEditText extends EditText {
	private int defaultHintColor;
	private Drawable normalIcon;
	private Drawable pressedIcon;
	private StateListDrawable stateDrawable;
	private OnClickListener clickListener;

	public ClearableEditText(Context context) {
		super(context);

		defaultHintColor = getCurrentHintTextColor();
		setHintTextColor(Color.parseColor("#999999"));
		setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Hit test against raw screen coordinates. Example: visible rect right 500, top 100, bottom
	 * 180, right padding 10, bottom padding 8, icon width 40 gives x from 430 to 510 and y from 80
	 * to 172.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (stateDrawable == null)
			return super.onTouchEvent(event);

		if (!isFocused())
			return super.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int touchX = (int) event.getRawX();
			int touchY = (int) event.getRawY();

			// A press adds the pressed icon to the state list; any other action adds the normal
			// one.
			if (pressedIcon != null)
				stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						pressedIcon);

			Rect globalRect = new Rect();
			getGlobalVisibleRect(globalRect);

			Rect iconRect = stateDrawable.getBounds();

			// a touch on the clear icon (with a 20px tolerance) empties the field
			if ((touchX >= (globalRect.right - this.getPaddingRight()
					- iconRect.width() - 20))
					&& (touchX <= (globalRect.right - this.getPaddingRight() + 20))
					&& (touchY >= (globalRect.top - 20))
					&& (touchY <= globalRect.bottom + 20
							- this.getPaddingBottom())) {
				setText("");
				if (clickListener != null)
					clickListener.onClick(this);

				return super.onTouchEvent(event);
			}
		} else {
			if (normalIcon != null)
				stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						normalIcon);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The listener is only stored, never passed to the superclass, so it runs on clear-icon
	 * touches and not on ordinary clicks.
	 */
	@Override
	public final void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Does not attach the icon; it appears on the next focus or text change. The pressed icon and
	 * the copy used for every state are density-scaled, while normalIcon keeps the original.
	 */
	public final void setIcons(Drawable normal, Drawable press) {
		normalIcon = normal;
		pressedIcon = UiBuilder.scaleDrawableForDensity(getContext(),
				press);

		stateDrawable = new StateListDrawable();
		Drawable nDrawable = UiBuilder.scaleDrawableForDensity(getContext(),
				normalIcon);
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, nDrawable);
		stateDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, nDrawable);
		stateDrawable.addState(View.ENABLED_STATE_SET, nDrawable);
		stateDrawable.addState(View.FOCUSED_STATE_SET, nDrawable);
		stateDrawable.addState(View.EMPTY_STATE_SET, nDrawable);
	}

	@Override
	protected final void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		if (stateDrawable == null) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			return;
		}
		// Losing focus always hides the icon; gaining focus shows it only when there is text.
		if (!focused) {
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (!TextUtils.isEmpty(getText())) {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null,
					stateDrawable, null);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected final void onTextChanged(CharSequence text, int start,
			int before, int after) {
		if (stateDrawable == null) {
			super.onTextChanged(text, start, before, after);
			return;
		}

		if (TextUtils.isEmpty(text))
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		else if (isFocused())
			this.setCompoundDrawablesWithIntrinsicBounds(null, null,
					stateDrawable, null);

		super.onTextChanged(text, start, before, after);
	}
}
