/*
 * Applies a tap on one option row of a DropdownInput and then closes its popup. Tapping any row
 * other than selectedIndex fills the box with that option and locks it. Tapping that row instead
 * clears the box and opens it for typing, showing the stored hint.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ItemClickListener implements View.OnClickListener 
{
  private final int index;
  final DropdownInput dropdown;

  ItemClickListener(DropdownInput dropdown, int index) 
  {
    this.dropdown = dropdown;
    this.index = index;
  }

  @Override
  public final void onClick(View v)
  {
    // The null check comes first so that comparing the Integer with index never unboxes null.
    if (dropdown.selectedIndex == null || dropdown.selectedIndex != index) 
    {
      if (dropdown.input.isEnabled())
      {
          InputMethodManager imm = (InputMethodManager)dropdown.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          // Any failure while hiding the keyboard is ignored, so the selection still applies.
          try
          {
            if (imm.isActive())
            {
              imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
          }catch(Exception e)
          {
            
          }
      }
      dropdown.input.setEnabled(false);
      dropdown.input.setText(dropdown.options[index]);
      dropdown.input.setHint("");
    } 
    else
    {
      dropdown.input.setEnabled(true);
      dropdown.input.setText("");
      dropdown.input.requestFocus();
      dropdown.input.setHint(dropdown.hint);
    }
    dropdown.selectedPosition = index;
    if (dropdown.dropdownPopup != null)
      dropdown.dropdownPopup.dismiss();
  }

}
