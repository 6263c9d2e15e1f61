/*
 * Opens the option list of a DropdownInput when its arrow is tapped. The first tap builds a
 * scrolling column of option rows, wires each row to an ItemClickListener for its index, and wraps
 * the column in a focusable PopupWindow; both are stored on the dropdown. Every later tap shows
 * that same popup again below the dropdown.
 */
package com.s1.lib.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

final class DropdownClickListener implements View.OnClickListener
{
  final DropdownInput dropdown;
  
  DropdownClickListener(DropdownInput dropdown)
  {
    this.dropdown = dropdown;
  }
  
  @Override
  public final void onClick(View v) 
  {
    // The popup is built only once, so its rows and width match the options and measured width at
    // the first tap, not any later change.
    if (dropdown.dropdownPopup == null)
    {
      ScrollView scroll = new ScrollView(dropdown.getContext());
      dropdown.optionsLayout = new LinearLayout(dropdown.getContext());
      dropdown.optionsLayout.setOrientation(LinearLayout.VERTICAL);
      
      for (int i = 0; i < dropdown.options.length; i++) 
      {
        TextView tv = new TextView(dropdown.getContext());
        tv.setText(dropdown.options[i]);
        tv.setTextColor(Color.parseColor("#333333"));
        // 17 is Gravity.CENTER, so each option's text is centred in its row.
        tv.setGravity(17);
        tv.setPadding(0, dropdown.viewHelper.dpToPx(10), 0, dropdown.viewHelper.dpToPx(10));
        tv.setOnClickListener(new ItemClickListener(dropdown, i));
        dropdown.optionsLayout.addView(tv);
        
        ImageView spear = new ImageView(dropdown.getContext());
        spear.setBackgroundColor(Color.parseColor("#ffe1dfdf"));
        // The separator is 2 px tall, not 2 dp, and it follows every row, including the last one.
        LinearLayout.LayoutParams sparep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
        dropdown.optionsLayout.addView(spear, sparep);
      }
      scroll.addView(dropdown.optionsLayout);
      
      // The width matches the dropdown as last measured, while the height is a fixed 300 dp
      // however many rows there are.
      int width = dropdown.getMeasuredWidth(), height = dropdown.viewHelper.dpToPx(300);
      dropdown.dropdownPopup = new PopupWindow(scroll, width, height, true);
      dropdown.dropdownPopup.setFocusable(true);
      dropdown.dropdownPopup.setOutsideTouchable(true);
      dropdown.dropdownPopup.setBackgroundDrawable(dropdown.plugin.getDrawable("dgc_drop_bg.9.png"));
    }
    dropdown.dropdownPopup.showAsDropDown(dropdown);
  }
}
