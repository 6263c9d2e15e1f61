/*
 * Builds a one-row account bar with an icon, a fixed label and the player's account value, laid
 * out left to right. They sit inside an inner padded RelativeLayout that is vertically centered in
 * this view. Colors, strings and the icon all come from the UserPlugin singleton. The shown value
 * is read once, in the constructor, from the plugin's extended values, and nothing here updates it
 * afterwards.
 */
package com.dornero.android.user.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;

public final class AccountInfoView extends RelativeLayout {

	Context context;
	
	final int centerVerticalRule = RelativeLayout.CENTER_VERTICAL;
	
	/**
	 * Child ids, here 12288, 12289 and 12290. The label's RIGHT_OF rule points at iconId and the
	 * value's points at labelId, so the three must stay distinct within the inner layout.
	 */
	private final int iconId = 3 * 4096;
	private final int labelId = 3 * 4096 + 1;
	private final int valueId = 3 * 4096 + 2;
	UserPlugin plugin = UserPlugin.getInstance();
	UiBuilder uiTool;

	public AccountInfoView(Context context) {
		super(context);
		this.context = context;

		uiTool = plugin.getUiTool();

		// Padding of 10 scaled dp, used both as the inner layout's left and right padding and as
		// the gap between the icon and the label.
		int pad = plugin.getUiTool().scaledDpToPx(10f);

		RelativeLayout l = new RelativeLayout(getContext());
		l.setFocusable(true);
		l.setFocusableInTouchMode(true);
		l.setPadding(pad, 0, pad, 0);
		RelativeLayout.LayoutParams l_p = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		l_p.addRule(centerVerticalRule);
		addView(l, l_p);

		ImageView iv_frontIcon = new ImageView(getContext());
		iv_frontIcon.setId(iconId);
		iv_frontIcon.setBackgroundDrawable(plugin
				.getDrawable("dgc_ledou_account_icon.png"));
		LayoutParams iv_frontIcon_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		iv_frontIcon_p.addRule(centerVerticalRule);
		l.addView(iv_frontIcon, iv_frontIcon_p);

		TextView tv_text = new TextView(getContext());
		tv_text.setId(labelId);
		tv_text.setText(plugin.getString("dgc_ledou_account_label"));
		tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		tv_text.setTextColor(plugin.getColor("heavy_gray"));
		LayoutParams tv_text_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv_text_p.addRule(centerVerticalRule, RelativeLayout.TRUE);
		tv_text_p.addRule(RelativeLayout.RIGHT_OF, iconId);
		tv_text_p.addRule(centerVerticalRule);
		tv_text_p.leftMargin = pad;
		l.addView(tv_text, tv_text_p);

		// Prefer the bound phone number, fall back to the last login nickname
		TextView tv_name = new TextView(getContext());
		tv_name.setId(valueId);
		if (!TextUtils.isEmpty((String) plugin.getExtendValue("PLAYER_PHONE_NUMBER"))) {
			tv_name.setText((String) plugin.getExtendValue("PLAYER_PHONE_NUMBER"));
		} else {
			tv_name.setText((String) plugin.getExtendValue("LAST_LOGIN_NICK_NAME"));
		}
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		tv_name.setTextColor(plugin.getColor("light_orange"));
		LayoutParams tv_name_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The value has only a RIGHT_OF rule and no margin, so it sits directly after the label
		// text.
		tv_name_p.addRule(RelativeLayout.RIGHT_OF, labelId);
		tv_name_p.addRule(centerVerticalRule);
		l.addView(tv_name, tv_name_p);
	}
}
