/*
 * Builds a fixed-height top bar with a back image on the left, a centred title, and a text button
 * on the right, all drawn from images loaded through a plugin. Sizes come from the public static
 * fields, which the constructor reads once, so they must be set before a bar is created to take
 * effect. The bar's height and image sizes are derived from screen density, with 1.5 as the
 * reference density for the background height. After construction, the setters only change the
 * back listener, the title text and the visibility of the two children.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.ViewHelper;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.Plugin;

public final class LoginBar extends RelativeLayout
{
  private Context c;
  protected float density;
  private ImageView backButton;
  private TextView titleView;
  private Button loginButton;
  private OnClickListener clickListener;
  
  /**
   * These static defaults apply to bars created afterwards. The margins and paddings are in dp and
   * are converted with toPixels.
   */
  public static String backgroundImage;
  public static int titleTextSize;
  public static String buttonTextColor;
  public static int buttonTextSize;
  public static int backLeftMargin;
  public static int rightMargin;
  public static int spareSize;
  public static String emptyText;
  public static String buttonText;
  public static int buttonPaddingVertical;
  public static int buttonPaddingHorizontal;
  
  private boolean backHidden;
  private boolean buttonHidden;
  
  static
  {
    backgroundImage = "dgc_bg_top.png";
    buttonTextSize = 15;
    titleTextSize = 20;
    buttonTextColor = "#FFFFFF";
    rightMargin = 8;
    backLeftMargin = 10;
    spareSize = 15;
    buttonPaddingVertical = 5;
    buttonPaddingHorizontal = 8;
    emptyText = "";
    buttonText = "";
  }

  private Plugin plugin = null;
  private ResourceProvider resources = null;
  /**
   * Picks the image source: provider when it is set, otherwise plugin. Only plugin is assigned in
   * this class, so every lookup the constructor makes goes to the plugin.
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
  DrawableSource dss = new DrawableSource();
  
  public LoginBar(Context cx, Plugin loader)
  {
    super(cx);
    
    this.density = cx.getResources().getDisplayMetrics().density;
    
    plugin = loader;
    c = cx;
    dss.plugin = loader;
    
    backHidden = false;
    buttonHidden = false;
    
    int id = 10010;
    this.setId(id);
    
    // background
    Drawable backgroundDrawable = dss.loadDrawable(backgroundImage);
    this.setBackgroundDrawable(scaleForDensity(backgroundDrawable));
    // 高度以 1.5 倍密度为基准换算
    int scaledHeight = (int) (backgroundDrawable.getIntrinsicHeight() / 1.5 * c.getResources().getDisplayMetrics().density + 0.5f);
    
    LayoutParams lparams = new LayoutParams(LayoutParams.FILL_PARENT, scaledHeight);
    this.setLayoutParams(lparams);
    
    // back button
    backButton = new ImageView(cx);
    if(backHidden)
    {
      backButton.setVisibility(8);
    }
    else
    {
      backButton.setVisibility(0);
    }
    Drawable bdd = dss.loadDrawable("dgc_back.png"), 
        pdd = dss.loadDrawable("dgc_back_action.png");
    // Below density 2.0, each back image is drawn at half its intrinsic size times density; for
    // example, 60 px at density 1.5 becomes 30 * 1.5 = 45 px. At 2.0 or above, scaleForDensity
    // returns the images unchanged.
    if(density < 2.0f)
    {
      float bdw = bdd.getIntrinsicWidth()/2.0f, bdh = bdd.getIntrinsicHeight()/2.0f, 
          pdw = pdd.getIntrinsicWidth()/2.0f, pdh = pdd.getIntrinsicHeight()/2.0f;
      Drawable sbd = scaleDrawable(bdd, bdw*density, bdh*density), spd = scaleDrawable(pdd, pdw*density, pdh*density);
      
      backButton.setBackgroundDrawable(ViewHelper.pressedSelector(sbd, spd));
    }
    else
    {
      backButton.setBackgroundDrawable(ViewHelper.pressedSelector(scaleForDensity(bdd), scaleForDensity(pdd)));
    }
    LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.setMargins(toPixels(backLeftMargin), 0, 0, 0);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.addView(backButton, buttonParams);
    
    // title text
    titleView = new TextView(cx);
    titleView.setGravity(17);
    titleView.setTextColor(Color.WHITE);
    titleView.setTextSize(titleTextSize);
    // The title string is looked up under the same name from whichever source dss would use for
    // images.
    if(dss.provider != null) titleView.setText(dss.provider.getString("chat_title_login"));
    else titleView.setText(dss.plugin.getString("chat_title_login"));
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.addView(titleView, textParams);
    
    // login button
    loginButton = new Button(cx);
    if(buttonHidden)
    {
      loginButton.setVisibility(8);
    }
    else
    {
      loginButton.setVisibility(0);
    }
    loginButton.setTextSize(buttonTextSize);
    loginButton.setTextColor(Color.parseColor(buttonTextColor));
    loginButton.setText(buttonText);
    loginButton.setBackgroundDrawable(ViewHelper.buttonSelector(dss.loadDrawable("dgc_button_blue.9.png"), 
                                               dss.loadDrawable("dgc_button_blue_action.9.png"), 
                                               dss.loadDrawable("dgc_button_blue_disable.9.png")));
    loginButton.setGravity(17);
    // Below density 1.5 the vertical padding is dropped and only horizontal padding remains.
    if(density < 1.5f)
    {
      loginButton.setPadding(toPixels(buttonPaddingHorizontal), 0, 
                             toPixels(buttonPaddingHorizontal), 0);
    }
    else
    {
      loginButton.setPadding(toPixels(buttonPaddingHorizontal), toPixels(buttonPaddingVertical), 
                             toPixels(buttonPaddingHorizontal), toPixels(buttonPaddingVertical));
    }
    LayoutParams loginParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    loginParams.setMargins(0, 0, toPixels(rightMargin), 0);
    loginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    loginParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.addView(loginButton, loginParams);
  }
  
  public final void setBackClickListener(OnClickListener listener) 
  {
    this.clickListener = listener;
    this.backButton.setOnClickListener(listener);
  }
  
  public final void showBack(boolean b) 
  {
    this.backHidden = false;
    this.backButton.setVisibility(0);
  }
  
  public final void hideLoginButton(boolean andInto) 
  {
    this.buttonHidden = true;
    this.loginButton.setVisibility(8);
  }
  
  public final void setTitle(String newTitle)
  {
    titleView.setText(newTitle);
  }
  
  /**
   * Rounds dp to the nearest pixel; for example, 10 dp at density 0.75 gives 7.5 + 0.5 = 8.
   */
  private int toPixels(float dp) 
  {
     return (int) ((dp) * c.getResources().getDisplayMetrics().density + 0.5f);
  }
  
  /**
   * At density 1.5 or above, the drawable is returned as it is. Below that, the bitmap is
   * resampled by 1/density, so 120 px wide at density 0.75 becomes 160 px; at density 1.0 the size
   * stays the same but a new bitmap is still made. The drawable must be a BitmapDrawable, or the
   * cast throws ClassCastException.
   */
  private Drawable scaleForDensity(Drawable drawable)
  {
    if (!(density >= 1.5f)) 
    {
      int dw = drawable.getIntrinsicWidth();
      int dh = drawable.getIntrinsicHeight();
      
      float sdw = dw / density;
      float sdh = dh / density;
      
      float x = sdw/dw, y = sdh/dh;
      
      Matrix matrix = new Matrix();
      matrix.postScale(x, y);
      Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
      Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, dw, dh, matrix, true);
      drawable = new BitmapDrawable(getResources(), resized);
    }
    
    return drawable;
  }
  
  /**
   * Resamples the bitmap to w by h pixels by scaling it by w over the intrinsic width and h over
   * the intrinsic height. The drawable must be a BitmapDrawable.
   */
  private Drawable scaleDrawable(Drawable drawable, float w, float h)
  {
    float x = w/drawable.getIntrinsicWidth(), y = h/drawable.getIntrinsicHeight();
    
    Matrix matrix = new Matrix();
    matrix.postScale(x, y);
    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
    Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), matrix, true);
    return new BitmapDrawable(getResources(), resized); 
  }
  
}
