/*
 * Copies the dialog width and height from ViewHelper.getDialogParams into both the portrait and
 * the landscape fields. It also sets size caps of 430 and 448 dp, scaled by the shared UserPlugin
 * UiBuilder.
 */
package com.dornero.android.user.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.s1.lib.util.ViewHelper;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;

public final class DialogLayout {
	private UiBuilder uiTool = UserPlugin.getInstance().getUiTool();
	public int portraitWidth;
	public int portraitHeight;
	public int landscapeWidth;
	public int landscapeHeight;

	/**
	 * Field initializers run in order, so uiTool must stay above these caps.
	 */
	public int maxWidth = uiTool.scaledDpToPx(430.0F);

	public int maxHeight = uiTool.scaledDpToPx(448.0F);

	public DialogLayout(Context context) {
		LinearLayout.LayoutParams param = ViewHelper.getDialogParams(context);
		portraitHeight = param.height;
		portraitWidth = param.width;
		landscapeHeight = param.height;
		landscapeWidth = param.width;
	}
}
