/*
 * Shows a non-cancelable welcome banner near the top of the screen: the last login nickname
 * followed by a welcome-back string. It closes itself 3000 ms later through a
 * DismissWelcomeRunnable posted on the plugin. All setup happens in the constructor, so each
 * instance shows the nickname as it stood when created.
 */
package com.dornero.android.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.util.DeviceInfo;
import com.dornero.android.user.impl.UserHelper;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;

public final class WelcomeDialog extends Dialog
{
  /**
   * Text size in sp for both labels, fixed at 15 in the constructor.
   */
  private int textSize;
  private Context context;
  private UserPlugin plugin;
  private UserHelper userHelper;
  protected ResourceProvider resourceManager;
  private UiBuilder uiTool;
  private String tag = "WelcomeDialog";
  private LinearLayout container;

  public WelcomeDialog(Context context)
  {
    super(context);
    // Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView, or the framework
    // throws.
    requestWindowFeature(1);
    setCancelable(false);
    this.context = context;
    this.plugin = UserPlugin.getInstance();
    this.userHelper = this.plugin.getUserHelper();
    this.uiTool = this.plugin.getUiTool();
    this.resourceManager = this.plugin.getResourceManager();
    this.textSize = 15;
    Window localWindow = getWindow();
    // Gravity 49 is TOP | CENTER_HORIZONTAL, so y is an offset down from the top: 120 scaled dp in
    // landscape, 240 in portrait.
    localWindow.setGravity(49);
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    if (DeviceInfo.isLandscape(this.context))
      localLayoutParams.y = this.uiTool.scaledDpToPx(120.0F);
    else
      localLayoutParams.y = this.uiTool.scaledDpToPx(240.0F);
    // The window spans the full screen width at a fixed 75 scaled dp height. Its transparent
    // background lets only the container's drawable show.
    localLayoutParams.width = DeviceInfo.getScreenSize(this.context)[0];
    localLayoutParams.height = this.uiTool.scaledDpToPx(75.0F);
    localWindow.setBackgroundDrawable(new ColorDrawable(0));
    localWindow.setAttributes(localLayoutParams);
    this.container = new LinearLayout(this.context);
    this.container.setGravity(17);
    this.container.setBackgroundDrawable(this.resourceManager.getDrawable("dgc_window_bg.9.png"));
    this.container.setPadding(this.uiTool.scaledDpToPx(15.0F), this.uiTool.scaledDpToPx(15.0F), this.uiTool.scaledDpToPx(15.0F), this.uiTool.scaledDpToPx(15.0F));
    // Content is 400 scaled dp wide, with children centered (gravity 17) inside 15 scaled dp of
    // padding.
    setContentView(this.container, new RelativeLayout.LayoutParams(this.uiTool.scaledDpToPx(400.0F), -2));
    if (this.container != null)
      this.container.removeAllViews();
    TextView localTextView1 = new TextView(this.context);
    localTextView1.setText(this.userHelper.getLastLoginNickName());
    localTextView1.setTextColor(Color.parseColor("#e6710a"));
    localTextView1.setTextSize(2, this.textSize);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.leftMargin = this.uiTool.scaledDpToPx(10.0F);
    this.container.addView(localTextView1, localLayoutParams1);
    TextView localTextView2 = new TextView(this.context);
    localTextView2.setText(this.plugin.getString("dgc_welcome_back"));
    localTextView2.setTextColor(Color.parseColor("#999999"));
    localTextView2.setTextSize(2, this.textSize);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.leftMargin = this.uiTool.scaledDpToPx(15.0F);
    this.container.addView(localTextView2, localLayoutParams2);
    // The 3000 ms timer starts at construction, not at show, so a dialog shown later stays visible
    // for less time.
    this.plugin.postDelayed(new DismissWelcomeRunnable(this), 3000L);
  }
}
