/*
 * Builds a title bar: an inner background panel holding a left image button, a centred title and a
 * right image button, with images taken from either a ResourceProvider or a Plugin. Each
 * constructor stores the context and picks the image source before buildLayout runs. This order
 * matters because buildLayout loads every image through dss and sizes everything through
 * dimension, which reads the context. The public setters reach the child views created there to
 * change the title, icons, listeners and visibility.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.ViewHelper;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.Plugin;

public final class TitleBar extends RelativeLayout 
{
  private Context c;  
  private TextView titleView;
  private ImageView leftButton, rightButton;
  /**
   * Loads images from provider when it is set, otherwise from plugin; each constructor sets
   * exactly one of them.
   */
  final class DrawableSource
  {
    Plugin plugin;
    ResourceProvider provider;
    
    public final Drawable loadDrawable(String resourceName) 
    {
      if(this.provider != null)
      {
        return provider.getDrawable(resourceName);
      }
      else
      {
        return plugin.getDrawable(resourceName);
      }
    }
  }
  
  private final float baseDensity = 1.5f;
  /**
   * Converts a size given for density 1.5 into pixels for this screen. For example, 64 at density
   * 3.0 gives 64 / 1.5 * 3.0 + 0.5 = 128.5, truncated to 128, while at density 1.5 it stays 64.
   */
  private int dimension(float value)
  {
    return (int) ((value/baseDensity) * c.getResources().getDisplayMetrics().density + 0.5f);
  }
  
  DrawableSource dss = new DrawableSource();
  
  public TitleBar(Context c, ResourceProvider resourceProvider)
  {
    super(c);
    dss.provider = resourceProvider;
    
    this.c = c;
    
    buildLayout();
  }

  public TitleBar(Context c, Plugin plugin)
  {
    super(c);
    dss.plugin = plugin;
    
    this.c = c;
    
    buildLayout();
  }
  
  private void buildLayout()
  {
    RelativeLayout baseLayout = new RelativeLayout(getContext());
    
    baseLayout.setFocusable(true);
    baseLayout.setFocusableInTouchMode(true);
    Drawable topBg = dss.loadDrawable("dgc_top_bg.9.png");
    baseLayout.setBackgroundDrawable(topBg);
    RelativeLayout.LayoutParams baseParams = new LayoutParams(LayoutParams.FILL_PARENT, dimension(64));
    baseParams.topMargin = dimension(4);
    baseParams.leftMargin = dimension(1);
    baseParams.rightMargin = dimension(1);
    baseParams.addRule(RelativeLayout.CENTER_VERTICAL);
    addView(baseLayout, baseParams);
    
    // The buttons get ids 20480 and 20481. Only the right button has a horizontal rule, so the
    // left one sits at the panel's left edge by default.
    int baseId = 20480, leftButtonId = baseId, rightButtonId = baseId + 1;
    leftButton = new ImageView(getContext());
    leftButton.setId(leftButtonId);
    leftButton.setBackgroundDrawable(dss.loadDrawable("dgc_top_left.png"));
    Drawable left = ViewHelper.pressedSelector(dss.loadDrawable("dgc_menu_normal.png"), dss.loadDrawable("dgc_menu_press.png"));
    leftButton.setImageDrawable(left);
    leftButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(dimension(72), LayoutParams.FILL_PARENT);
    leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
    baseLayout.addView(leftButton, leftParams);
    
    titleView = new TextView(getContext());
    titleView.setTextSize(18);
    titleView.setTextColor(Color.parseColor("#222222"));
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // -1 is RelativeLayout.TRUE, which centres the title in the panel both ways.
    titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    baseLayout.addView(titleView, titleParams);
    
    rightButton = new ImageView(getContext());
    rightButton.setId(rightButtonId);
    rightButton.setBackgroundDrawable(dss.loadDrawable("dgc_top_right.png"));
    Drawable right = ViewHelper.pressedSelector(dss.loadDrawable("dgc_close_normal.png"), dss.loadDrawable("dgc_close_press.png"));
    rightButton.setImageDrawable(right);
    rightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(dimension(72), LayoutParams.FILL_PARENT);
    rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    baseLayout.addView(rightButton, rightParams);
  }
  
  public final void setTitle(String newTitle)
  {
    titleView.setText(newTitle);
  }
  
  public final void setLeftClickListener(OnClickListener l)
  {
    leftButton.setOnClickListener(l);
  }

  public final void setRightClickListener(OnClickListener l)
  {
    rightButton.setOnClickListener(l);
  }

  // 参考View的常量
  public final void setLeftVisibility(int visibility)
  {
    leftButton.setVisibility(visibility);
  }
  
  public final void setRightVisibility(int visibility)
  {
    rightButton.setVisibility(visibility);
  }
  
  /**
   * Replaces the menu press selector set in buildLayout; the background image stays.
   */
  public final void setLeftIcon(Drawable drawable)
  {
    leftButton.setImageDrawable(drawable);
  }

  /**
   * Replaces the close press selector set in buildLayout; the background image stays.
   */
  public final void setRightIcon(Drawable drawable)
  {
    rightButton.setImageDrawable(drawable);
  }

}
