/*
 * Builds labelled input rows in code and sizes pixels and drawables for the screen density. dpToPx
 * rounds density times dp, while scaledDpToPx first divides dp by 1.5. createEditRow lays out a
 * label beside a weighted ClearableEditText whose clear icons come from the plugin.
 * createEditRowWithWatcher adds an InputWatcher to that field, found by its id.
 */
package com.dornero.android.user.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.plugin.Plugin;
import com.dornero.android.user.widget.ClearableEditText;

public final class UiBuilder {

	public static int ROW_HEIGHT = 25;
	public static int LABEL_MARGIN = 10;
	public static String TEXT_COLOR = "#FFFFFF";
	public static int TEXT_SIZE = 18;
	public static int PADDING = 8;
	public static int BUTTON_SIZE = 25;

	private Context context;
	private Plugin plugin;
	
	public UiBuilder(Context context, Plugin plugin) {
		this.context = context;
		this.plugin = plugin;
	}
	
    public final int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5,
        // truncated to 23 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
    
    public final int scaledDpToPx(float dp) {
    	// Sizes are read as if given at density 1.5: 30 becomes 20 dp, which at density 3.0 is 60
    	// px.
    	dp = dp/1.5f;
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

	public final Drawable scaleDrawable(Drawable drawable) {
		return scaleDrawableForDensity(context, drawable);
	}

	public final LinearLayout createEditRowWithWatcher(String name, int id,
			String hint, boolean isPassword, int flag) {
		LinearLayout layout = createEditRow(name, id, hint, isPassword);
		((EditText) layout.findViewById(id))
				.addTextChangedListener(new InputWatcher(this, flag));
		return layout;
	}

	public final LinearLayout createEditRow(String name, int id, String hint,
			boolean isPassword) {
		LinearLayout editRow = new LinearLayout(context);
		editRow.setOrientation(LinearLayout.HORIZONTAL);
		editRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView nameLabel = new TextView(context);
		nameLabel.setPadding(dpToPx(15), 0, 0, 0);
		nameLabel.setBackgroundColor(Color.TRANSPARENT);
		nameLabel.setText(name);
		nameLabel.setTextColor(0xFF000000);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editRow.addView(nameLabel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ClearableEditText editText = new ClearableEditText(context);
		editText.setId(id);
		editText.setSingleLine();
		if (isPassword) {
			editText.setInputType(129);
		}
		editText.setIcons(
				plugin.getDrawable("dgc_edit_clear.png"),
				plugin.getDrawable("dgc_edit_clear_action.png"));

		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setPadding(dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
		editText.setHint(hint);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the field fill the width left after the label.
		layoutParams.weight = 1.0f;
		editRow.addView(editText, layoutParams);
		return editRow;
	}
	

	public static Drawable scaleDrawableForDensity(Context context, Drawable drawable) {
		if (drawable == null)
			return null;
		float density = context.getResources().getDisplayMetrics().density;
		// At density 1.5 or above the drawable is returned unchanged.
		if (density >= 1.5f) {
			return drawable;
		}
		int originWidth = drawable.getIntrinsicWidth();
		int originHeight = drawable.getIntrinsicHeight();
		Matrix matrix = new Matrix();
		// shrink by a fixed factor of 1.5 on low-density screens
		matrix.postScale(originWidth / 1.5f / originWidth, originHeight / 1.5f / originHeight);
		Bitmap output = Bitmap.createBitmap(
				((BitmapDrawable) drawable).getBitmap(), 0, 0, originWidth,
				originHeight, matrix, true);
		drawable = new BitmapDrawable(output);
		return drawable;
	}

}
