/*
 * Shows a one-row account summary: an account label, the user name, a security-level label, a bar
 * whose filled width follows the plugin's safe level, and that level as text with the suffix 分.
 * The whole child tree is rebuilt by buildPortraitLayout or buildLandscapeLayout. The builder is
 * chosen from the orientation at construction and again on each configuration change. Each build
 * creates fresh views and stores three of them in fields, so setUserName and refreshSafeLevel act
 * on the views stored by the latest build. Those fields are assigned only by the two builders, so
 * both public methods need a layout to have been built first.
 */
package com.dornero.android.user.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;

public final class AccountSafeLevelView extends RelativeLayout
{
  /**
   * Used to create every child view and to read the orientation at construction; set once in the
   * constructor.
   */
  private Context context;
  private TextView safeLevelView;
  /**
   * Singleton plugin that supplies drawables, strings, dp-to-px conversion, the user name and the
   * safe level.
   */
  private UserPlugin plugin = UserPlugin.getInstance();
  private ImageView safeLevelBar;
  private TextView userNameView;

  /**
   * Rebuilds for the new orientation, where 2 and 1 are Configuration's landscape and portrait
   * values; any other value keeps the current views. Exceptions from a rebuild are swallowed, and
   * removeAllViews has already run by then, so a failed rebuild can leave a partly built row with
   * no error reported.
   */
  @Override
  protected final void onConfigurationChanged(Configuration newConfig)
  {
    try
    {
      super.onConfigurationChanged(newConfig);
      if (newConfig.orientation == 2)
        buildLandscapeLayout();
      else if (newConfig.orientation == 1)
        buildPortraitLayout();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Builds for the orientation current at creation; an orientation other than 1 or 2 builds
   * nothing and leaves the view fields null.
   */
  public AccountSafeLevelView(Context context)
  {
    super(context);
    this.context = context;
    if (this.context.getResources().getConfiguration().orientation == 2)
      buildLandscapeLayout();
    else if (this.context.getResources().getConfiguration().orientation == 1)
      buildPortraitLayout();
  }

  /**
   * Changes only the text of the current name view; the next rebuild reloads the name from the
   * plugin's USER_NAME value.
   */
  public final void setUserName(String userName)
  {
    this.userNameView.setText(userName);
  }

  /**
   * Resizes the filled bar and rewrites the score text from fresh caculateSafeLevel calls, without
   * rebuilding the layout.
   */
  public final void refreshSafeLevel()
  {
    ViewGroup.LayoutParams params = this.safeLevelBar.getLayoutParams();
    // Integer math scales the 56dp track by level/100, for example dpToPx(56) = 112 and level 75
    // give 112 * 75 / 100 = 84 px. Multiplying before dividing keeps the fraction, and any
    // remainder is truncated.
    params.width = (this.plugin.getUiTool().dpToPx(56.0F) * this.plugin.caculateSafeLevel() / 100);
    this.safeLevelBar.setLayoutParams(params);
    this.safeLevelView.setText(new StringBuilder(String.valueOf(this.plugin.caculateSafeLevel())).append("分").toString());
  }

  /**
   * Portrait arrangement: label and name at the left, and a full-height group holding the security
   * label, bar and score pinned to the right edge.
   */
  private void buildPortraitLayout()
  {
    // Clears the previous build so repeated rotations never stack duplicate rows.
    removeAllViews();
    setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_setting_bg2.png"));
    setPadding(this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F));
    TextView localTextView1 = new TextView(this.context);
    // The id lets the name view be placed to the right of this label through RIGHT_OF (rule 1).
    localTextView1.setId(10001);
    localTextView1.setTextColor(Color.parseColor("#666666"));
    // Unit 2 is sp, so the text follows the user's font-size setting; -2 and rule 15 below are
    // WRAP_CONTENT and CENTER_VERTICAL.
    localTextView1.setTextSize(2, 13.333333F);
    localTextView1.setText(this.plugin.getResourceManager().getString("string_ledou_accounts"));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams1.addRule(15);
    addView(localTextView1, localLayoutParams1);
    this.userNameView = new TextView(this.context);
    this.userNameView.setTextColor(Color.parseColor("#4178c9"));
    this.userNameView.setTextSize(2, 13.333333F);
    this.userNameView.setText((String)this.plugin.getExtendValue("USER_NAME"));
    // Screen width in pixels decides the cap on the name: wider than 330 px allows 8 ems,
    // otherwise 100dp. Either way a longer name ends in an ellipsis on one line.
    if (((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getWidth() > 330)
    {
      this.userNameView.setMaxEms(8);
    }
    else
    {
      this.userNameView.setMaxWidth(this.plugin.getUiTool().dpToPx(100.0F));
    }
    this.userNameView.setEllipsize(TextUtils.TruncateAt.END);
    this.userNameView.setSingleLine();
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams2.addRule(15);
    localLayoutParams2.addRule(1, 10001);
    addView(this.userNameView, localLayoutParams2);
    LinearLayout localLinearLayout1 = new LinearLayout(this.context);
    localLinearLayout1.setGravity(16);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -1);
    // Rule 11 aligns the group to the right edge, and height -1 (MATCH_PARENT) gives gravity 16
    // room to center its children vertically.
    localLayoutParams3.addRule(11);
    localLayoutParams3.addRule(15);
    addView(localLinearLayout1, localLayoutParams3);
    TextView localTextView2 = new TextView(this.context);
    localTextView2.setTextColor(Color.parseColor("#666666"));
    localTextView2.setTextSize(2, 13.333333F);
    localTextView2.setText(this.plugin.getResourceManager().getString("string_security_level"));
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams4.addRule(15);
    localLinearLayout1.addView(localTextView2, localLayoutParams4);
    LinearLayout localLinearLayout2 = new LinearLayout(this.context);
    // Fixed 56dp track drawing the empty bar; the filled bar inside it gets the same level/100
    // share of 56dp as in refreshSafeLevel.
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(this.plugin.getUiTool().dpToPx(56.0F), -2);
    localLayoutParams5.addRule(15);
    localLinearLayout2.setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_safe_progress_bg.9.png"));
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams5);
    this.safeLevelBar = new ImageView(this.context);
    this.safeLevelBar.setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_safe_progress_tab.9.png"));
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(this.plugin.getUiTool().dpToPx(56.0F) * this.plugin.caculateSafeLevel() / 100, -2);
    localLayoutParams6.addRule(15);
    localLinearLayout2.addView(this.safeLevelBar, localLayoutParams6);
    this.safeLevelView = new TextView(this.context);
    this.safeLevelView.setTextColor(Color.parseColor("#d87f17"));
    this.safeLevelView.setTextSize(2, 13.333333F);
    this.safeLevelView.setText(new StringBuilder(String.valueOf(this.plugin.caculateSafeLevel())).append("分").toString());
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams4.addRule(15);
    localLinearLayout1.addView(this.safeLevelView, localLayoutParams7);
  }

  /**
   * Landscape arrangement: all elements sit in one horizontal LinearLayout centered in this view
   * (rule 13). The name is always capped at 8 ems, and the security group starts 40dp after the
   * name.
   */
  private void buildLandscapeLayout()
  {
    removeAllViews();
    setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_setting_bg2.png"));
    setPadding(this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F), this.plugin.getUiTool().dpToPx(8.0F));
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams1.addRule(13);
    addView(localLinearLayout, localLayoutParams1);
    TextView localTextView1 = new TextView(this.context);
    localTextView1.setId(10001);
    localTextView1.setTextColor(Color.parseColor("#666666"));
    localTextView1.setTextSize(2, 13.333333F);
    localTextView1.setText(this.plugin.getResourceManager().getString("string_ledou_accounts"));
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout.addView(localTextView1, localLayoutParams2);
    this.userNameView = new TextView(this.context);
    this.userNameView.setTextColor(Color.parseColor("#4178c9"));
    this.userNameView.setTextSize(2, 13.333333F);
    this.userNameView.setText((String)this.plugin.getExtendValue("USER_NAME"));
    this.userNameView.setMaxEms(8);
    this.userNameView.setEllipsize(TextUtils.TruncateAt.END);
    this.userNameView.setSingleLine();
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout.addView(this.userNameView, localLayoutParams3);
    LinearLayout localLinearLayout1 = new LinearLayout(this.context);
    localLinearLayout1.setGravity(16);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-2, -1);
    localLayoutParams4.leftMargin = this.plugin.getUiTool().dpToPx(40.0F);
    localLinearLayout.addView(localLinearLayout1, localLayoutParams4);
    TextView localTextView2 = new TextView(this.context);
    localTextView2.setTextColor(Color.parseColor("#666666"));
    localTextView2.setTextSize(2, 13.333333F);
    localTextView2.setText(this.plugin.getResourceManager().getString("string_security_level"));
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams5.addRule(15);
    localLinearLayout1.addView(localTextView2, localLayoutParams5);
    LinearLayout localLinearLayout2 = new LinearLayout(this.context);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(this.plugin.getUiTool().dpToPx(56.0F), -2);
    localLayoutParams6.addRule(15);
    localLinearLayout2.setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_safe_progress_bg.9.png"));
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams6);
    this.safeLevelBar = new ImageView(this.context);
    this.safeLevelBar.setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_safe_progress_tab.9.png"));
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(this.plugin.getUiTool().dpToPx(56.0F) * this.plugin.caculateSafeLevel() / 100, -2);
    localLayoutParams7.addRule(15);
    localLinearLayout2.addView(this.safeLevelBar, localLayoutParams7);
    this.safeLevelView = new TextView(this.context);
    this.safeLevelView.setTextColor(Color.parseColor("#d87f17"));
    this.safeLevelView.setTextSize(2, 13.333333F);
    this.safeLevelView.setText(new StringBuilder(String.valueOf(this.plugin.caculateSafeLevel())).append("分").toString());
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams5.addRule(15);
    localLinearLayout1.addView(this.safeLevelView, localLayoutParams8);
  }
}
