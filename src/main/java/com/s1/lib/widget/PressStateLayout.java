/*
 * A RelativeLayout whose background shows a solid colour only while it is pressed and enabled, and
 * is transparent otherwise.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.RelativeLayout;

public final class PressStateLayout extends RelativeLayout 
{
  private Drawable transparentDrawable;  
  private Drawable pressedDrawable; 
  
  public PressStateLayout(Context context) 
  {  
      super(context);  
  }  
  
  public final void setPressColor(int normalColor, int pressColor)
  {  
      transparentDrawable = new ColorDrawable(0);  
      pressedDrawable = new ColorDrawable(pressColor);  
      // A StateListDrawable uses the first entry whose states all match. The pressed entry
      // therefore comes first, and EMPTY_STATE_SET, which matches any state, comes last as the
      // fallback; a pressed but disabled layout stays transparent.
      StateListDrawable bg = new StateListDrawable();  
      Drawable normal = transparentDrawable;  
      Drawable focuse = transparentDrawable;
      bg.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);  
      bg.addState(View.ENABLED_FOCUSED_STATE_SET, focuse);  
      bg.addState(View.ENABLED_STATE_SET, normal);  
      bg.addState(View.FOCUSED_STATE_SET, focuse);  
      bg.addState(View.EMPTY_STATE_SET, normal);  
      
      setBackgroundDrawable(bg);  
  }  
  
}
