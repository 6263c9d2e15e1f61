/*
 * Builds a single-row form field with a label, a text box showing the current option, and an arrow
 * image at the right edge. Tapping the arrow hands this view to DropdownClickListener, which
 * builds the option popup. Tapping a row goes to ItemClickListener, which writes the chosen text,
 * records selectedPosition and can switch the box into free typing. Both listeners read and write
 * the package-private fields here directly, so those fields are state shared between the three
 * classes.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.ViewHelper;
import com.s1.lib.plugin.Plugin;

public final class DropdownInput extends RelativeLayout
{
  String hint = "";
  EditText input;
  PopupWindow dropdownPopup;
  ViewHelper viewHelper;
  /**
   * This is the row whose tap unlocks free typing. It stays null until setSelectedIndex is called,
   * and the item listener never changes it.
   */
  Integer selectedIndex;
  String[] options;
  LinearLayout optionsLayout;
  private ImageView arrowButton;
  private int textSize;
  Plugin plugin;

  /**
   * Holds the index of the last tapped row. It starts at 0 to match options[0], which the
   * constructor shows.
   */
  int selectedPosition = 0;
  
  public final int getSelectedPosition() 
  {
    return this.selectedPosition;
  }
  
  public final String getText() 
  {
    return input.getText().toString();
  }
  
  public final void setSelectedIndex(int index)
  {
    selectedIndex = index;
    // Passing -1 unlocks typing at once; any other value only changes which row toggles typing.
    if (index == -1) 
    {
      input.setEnabled(true);
    }
  }
  
  public final void setHint(String hint) 
  {
    this.hint = hint;
  }
  
  public final void setFixedText(String fixedText) 
  {
    // 8 is View.GONE, so the popup can no longer be opened.
    arrowButton.setVisibility(8);
    input.setText(fixedText);
    input.setEnabled(false);
  }
  
  /**
   * texts must hold at least one entry, because options[0] is read. The hint argument only becomes
   * the label text; the hint field is set solely through setHint.
   */
  public DropdownInput(Context cx, Plugin plugin, String hint, 
                       String[] texts, Drawable icon)
  {
    super(cx);
    this.options = texts;
    this.plugin = plugin;
    
    this.viewHelper = new ViewHelper(cx);
    
    textSize = 15;
    this.setBackgroundDrawable(ViewHelper.pressedSelector(plugin.getDrawable("dgc_item_bg_normal.9.png"), 
        plugin.getDrawable("dgc_item_bg_press.9.png")));
    this.setPadding(viewHelper.dpToPx(10), 0, 0, 0);
    
    // label
    TextView label = new TextView(getContext());
    int labelId = 100;
    label.setId(labelId);
    label.setTextColor(Color.BLACK);
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    label.setText(hint);
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
    this.addView(label, labelParams);
    
    // text input (ComboBox)
    {
      input = new EditText(getContext());
      input.setTextColor(Color.BLACK);
      input.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      input.setText(options[0]);
      // 防止其换行
      input.setSingleLine(true);
      input.setEnabled(false);
      input.setBackgroundColor(0);
      input.setPadding(viewHelper.dpToPx(5), viewHelper.dpToPx(3), 0, 0);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
      // The input sits between the label (id 100) and the arrow (id 200), so arrowButton must
      // carry id 200 for the LEFT_OF rule to resolve.
      int arrowId = 200;
      params.addRule(RelativeLayout.RIGHT_OF, labelId);
      params.addRule(RelativeLayout.LEFT_OF, arrowId);
      this.addView(input, params);
    }
    
    arrowButton = new ImageView(getContext());
    arrowButton.setId(200);
    arrowButton.setImageDrawable(icon);

    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(viewHelper.dpToPx(68), LayoutParams.FILL_PARENT);
    arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
    arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    
    this.addView(arrowButton, arrowParams);
    
    arrowButton.setOnClickListener(new DropdownClickListener(this));
  }
}
