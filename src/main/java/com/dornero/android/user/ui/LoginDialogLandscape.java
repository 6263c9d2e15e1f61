package com.dornero.android.user.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.user.bean.LoginModuleInfo;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.internal.ResourceProvider;

import java.util.Iterator;
import java.util.List;

/**
 * Landscape login dialog. The module buttons and the support and forum links sit in one bar along
 * the bottom edge, not in the content area.
 */
public class LoginDialogLandscape extends LoginDialog {
	private static int moduleLayoutId = 31;
	private static int bottomRightLayoutId = 33;
	
	public LoginDialogLandscape(Activity ctx) {
		super(ctx);
	}	
	
	@Override
	public void setParams(ResourceProvider m, List<LoginModuleInfo> modules, String defUsername) {
		// The parent is set up first, then the wider 40 dp landscape content padding is applied.
		super.setParams(m, modules, defUsername);
		setContentPadding(uiBuilder.dpToPx(40.0F));
	}
	
	/**
	 * Left empty, so the content area gets no module views; addModuleView builds them in the
	 * bottom bar instead.
	 */
	@Override
	protected void initUserModuleView(RelativeLayout contentLayout) {
	}	
	
	@Override
	protected void initBottomView(RelativeLayout root) {
		// Bottom bar: full width, pinned to the parent bottom (rule 12), children centred (gravity
		// 17).
		LinearLayout bottomLayout = new LinearLayout(activity);
		bottomLayout.setId(181);
		bottomLayout.setGravity(17);
		
		Drawable bgDrawable = resourceManager.getDrawable("dgc_landscape_bottom_bg.png");
		bottomLayout.setBackgroundDrawable(bgDrawable);
		bottomLayout.setId(181);
		// Bar height follows the background image's intrinsic height, so the drawable must exist
		// or this line throws.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, uiBuilder.scaledDpToPx(bgDrawable.getIntrinsicHeight()));
		params.addRule(12);
		root.addView(bottomLayout, params);		
		
		RelativeLayout panel = new RelativeLayout(activity);
		// One wrap-width, full-height panel holds both the module row and the right-hand buttons.
		bottomLayout.addView(panel, new RelativeLayout.LayoutParams(-2, -1));
		
		// 添加module按钮
		addModuleView(panel);
		
		// 装载底部右侧的两个按钮
		addBottomRightButton(panel);
	}
	
	/*
	 * 添加各module的按钮
	 */
	private void addModuleView(RelativeLayout panel) {
		// Horizontal row (orientation 0) with one image button per module, in list order; an empty
		// list leaves the row empty.
		LinearLayout moduleLayout = new LinearLayout(activity);		
		moduleLayout.setId(moduleLayoutId);
		moduleLayout.setOrientation(0);		
		
		RelativeLayout.LayoutParams moduleLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
		// Screens with density 1.0 or lower keep the row at the left edge (rule 9); denser screens
		// centre it (rule 13).
		if (density <= 1.0F)
			moduleLayoutParams.addRule(9);
		else
			moduleLayoutParams.addRule(13);
		
		panel.addView(moduleLayout, moduleLayoutParams);			
		
		// This one params object is shared by every button, so a change to it changes the margins
		// of all of them.
		LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(-2, -2);
		tmpParams.setMargins(uiBuilder.dpToPx(10.0F), uiBuilder.dpToPx(5.0F), uiBuilder.dpToPx(10.0F), 0);
		
		Iterator<LoginModuleInfo> it = modules.iterator();
		while (it.hasNext()) {
			LoginModuleInfo module = it.next();
			
			ImageButton moduleItem = new ImageButton(activity);
			
			Drawable img = resourceManager.getDrawable(module.iconName);			
			moduleItem.setImageDrawable(uiBuilder.scaleDrawable(img));
			moduleItem.setPadding(uiBuilder.dpToPx(8.0F), uiBuilder.dpToPx(8.0F), uiBuilder.dpToPx(8.0F), uiBuilder.dpToPx(8.0F));
			
			// ModuleClickListener reacts only to views tagged with a LoginModuleInfo, so the tag
			// is required.
			moduleItem.setTag(module);
			moduleItem.setOnClickListener(moduleClickListener);
			
			moduleLayout.addView(moduleItem, tmpParams);
		}
	}	
	
	// 装载底部右侧的两个按钮
	private void addBottomRightButton(RelativeLayout panel) {
		// Pinned to the panel's bottom-right corner (rules 11 and 12), 6 dp above the bottom,
		// children centred vertically (16).
		LinearLayout bottomRightLayout = new LinearLayout(activity);
		bottomRightLayout.setId(bottomRightLayoutId);
		bottomRightLayout.setGravity(16);
		bottomRightLayout.setOrientation(0);
		
		RelativeLayout.LayoutParams bottomRightLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		bottomRightLayoutParams.bottomMargin = uiBuilder.dpToPx(6.0F);
		bottomRightLayoutParams.addRule(11);
		bottomRightLayoutParams.addRule(12);
		panel.addView(bottomRightLayout, bottomRightLayoutParams);	
		
		
		// 在线客服
		TextView csText = new TextView(activity);
		// Both links share chatClickListener and differ only in their ids, 528 and 529.
		csText.setOnClickListener(chatClickListener);		
		csText.setId(528);
		csText.setPadding(uiBuilder.dpToPx(12.0F), 0, uiBuilder.dpToPx(12.0F), 0);
		// Transparent normally, white while pressed.
		csText.setBackgroundDrawable(ViewHelper.createSelector(new ColorDrawable(0), new ColorDrawable(-1)));
		csText.setTextColor(Color.parseColor("#898989"));
		csText.setTextSize(16F);			
		csText.setText(resourceManager.getString("chat_contact"));
	    bottomRightLayout.addView(csText, new LinearLayout.LayoutParams(-2, -2));
		
		View verticalLine = new View(activity);
	      verticalLine.setBackgroundColor(Color.parseColor("#898989"));
	      // A 1 × 15 dp grey bar separates the two links.
	      bottomRightLayout.addView(verticalLine, new LinearLayout.LayoutParams(uiBuilder.dpToPx(1.0F), uiBuilder
	          .dpToPx(15.0F)));		
		
      // 玩家社区
      TextView chatForum = new TextView(activity);			
		chatForum.setOnClickListener(chatClickListener);
    	chatForum.setId(529);
    	chatForum.setPadding(uiBuilder.dpToPx(6.0F), 0, 0, 0);
      chatForum.setBackgroundDrawable(ViewHelper.createSelector(new ColorDrawable(0), new ColorDrawable(-1)));
      chatForum.setTextColor(Color.parseColor("#898989"));
      chatForum.setTextSize(16F);
      chatForum.setText(resourceManager.getString("chat_forum"));
      bottomRightLayout.addView(chatForum, new LinearLayout.LayoutParams(-2, -2));	         
	}		
		
	
}
