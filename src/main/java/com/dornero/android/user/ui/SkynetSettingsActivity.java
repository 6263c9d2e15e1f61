/*
 * Account settings screen for a logged-in user: a title bar, an account safety summary and a card
 * of tappable rows, all inside a scroll view. onCreate shows a toast and finishes when the user is
 * not authorized; otherwise initView builds the layout, stacking views by id. Each row's action
 * lives entirely in its click listener. The four popup fields are read on orientation change so
 * the one showing can switch its margins. When the window regains focus, the user name, safety
 * level and masked phone number are refreshed from UserPlugin.
 */
package com.dornero.android.user.ui;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.widget.LoginBar;
import com.s1.lib.widget.PressStateLayout;
import com.dornero.android.user.impl.UserPlugin;

public class SkynetSettingsActivity extends Activity{
    String logTag = "SettingsActivity";
    UserPlugin userPlugin;
    private TextView mobileView;
    Handler handler;
    private LinearLayout settingsContainer;
    
    /**
     * Popup fields read by showPortrait and showLanscape, which check them in the order first,
     * second, fourth, third.
     */
    UsernameDialog  firstPopup;//用户名设置
    SetPasswordDialog secondPopup;	//修改密码
    BindPhoneDialog  thirdPopup;//绑定手机
    SafeQuestionDialog  fourthPopup;//安全问题
    
    private AccountSafeLevelView accountInfoView;
    
    private float density;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPlugin = UserPlugin.getInstance();
        density = DeviceInfo.getDensity(this);
        // Unauthorized users get a toast and the activity finishes before any view is built.
        if(!userPlugin.isAuthorized()){
        	userPlugin.makeToast(userPlugin.getResourceManager().getString("dgc_please_login"));
        	this.finish();
        }else {
            // 初始化UI布局
        	ScrollView scrollView = new ScrollView(this);
        	scrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            // The RelativeLayout added inside the scroll view holds every view that initView
            // builds.
            setContentView(scrollView, new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
	        RelativeLayout rl = new RelativeLayout(this);
	        scrollView.addView(rl, new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
	
	        initView(rl);
        }

    }
    
    private void initView(RelativeLayout rl){
    	LoginBar loginBar = new LoginBar(this,userPlugin);
		// Id 10000 is the anchor the account safety view is placed below.
		loginBar.setId(10000);
		rl.addView(loginBar);
		
		loginBar.setTitle(userPlugin.getResourceManager().getString("title_account_setting"));
		loginBar.showBack(false);
		loginBar.setBackClickListener(new FinishClickListener(this));
		loginBar.hideLoginButton(true);
		
	    accountInfoView = new AccountSafeLevelView(this);
        accountInfoView.setId(10003);
        RelativeLayout.LayoutParams accountInfoViewParams = new RelativeLayout.LayoutParams(FILL_PARENT,userPlugin.getUiTool().dpToPx(37.333332F));
        // Rule 3 (BELOW) stacks this view under the title bar, and the -1 top margin overlaps the
        // two by one pixel.
        accountInfoViewParams.topMargin = -1;
        accountInfoViewParams.addRule(3, 10000);
        rl.addView(accountInfoView, accountInfoViewParams);
        
        settingsContainer = new LinearLayout(this);
        settingsContainer.setId(10001);
        settingsContainer.setBackgroundDrawable(userPlugin.getResourceManager().getDrawable("dgc_setting_item_bg.9.png"));
        // Raw pixel padding, not dp, so the border around the rows is the same pixel width on
        // every density.
        settingsContainer.setPadding(3, 1, 3, 3);
        settingsContainer.setOrientation(LinearLayout.VERTICAL);
    	RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
    	// Side margins are 50/1.5 dp (about 33.3 dp) in landscape against 10 dp in portrait.
    	// onConfigurationChanged repeats these values, so the two places have to match.
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    		rlParams.setMargins(userPlugin.getUiTool().dpToPx(50.0F / 1.5F), userPlugin.getUiTool().dpToPx(10.0F),userPlugin.getUiTool().dpToPx(50.0F / 1.5F), 0);
    	} else  if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    		rlParams.setMargins(userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F),userPlugin.getUiTool().dpToPx(10.0F), 0);
    	}
        rlParams.addRule(3, 10003);
        rl.addView(settingsContainer,rlParams);
        
        //修改昵称
        final PressStateLayout modifyName = new PressStateLayout(this);
        modifyName.setPadding(0, userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), 0);
        modifyName.setPressColor(0, Color.parseColor("#f5f5f5"));


        settingsContainer.addView(modifyName ,getItemParams());
        modifyName.setOnClickListener(new ModifyNameClickListener(this));// 修改昵称
        
        
        TextView modifyNameText = new TextView(this);
        modifyNameText.setTextColor(Color.parseColor("#333333"));
        modifyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);	
        modifyNameText.setText(userPlugin.getResourceManager().getString("string_modify_name"));
        modifyName.addView(modifyNameText,getItemTextParams());
        modifyName.addView(getArror());
        
        
        settingsContainer.addView(getDevidingLine());
        
      	//修改密码
        final PressStateLayout setPassWord = new PressStateLayout(this);
        setPassWord.setPadding(0, userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), 0);
        setPassWord.setPressColor(0, Color.parseColor("#f5f5f5"));
		settingsContainer.addView(setPassWord, getItemParams());
		setPassWord.setOnClickListener(new BindClickListener(this));// 修改密码

        
        TextView setPwdText = new TextView(this);
        setPwdText.setTextColor(Color.parseColor("#333333"));
        setPwdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);	
        setPwdText.setText(userPlugin.getResourceManager().getString("string_set_pwd"));
        setPassWord.addView(setPwdText,getItemTextParams());
        setPassWord.addView(getArror());
        settingsContainer.addView(getDevidingLine());
        
        final PressStateLayout mobileLayout = new PressStateLayout(this);
        mobileLayout.setPadding(0, userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), 0);
        mobileLayout.setPressColor(0, Color.parseColor("#f5f5f5"));
		settingsContainer.addView(mobileLayout, getItemParams());
		mobileLayout.setOnClickListener(new PasswordClickListener(this));// 绑定手机

        
        TextView mobileText = new TextView(this);
        // Id 10004 lets mobileView be placed to the right of this label.
        mobileText.setId(10004);
        mobileText.setTextColor(Color.parseColor("#333333"));
        mobileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);
        mobileText.setText(userPlugin.getResourceManager().getString("string_bind_phone"));
        mobileLayout.addView(mobileText,getItemTextParams());
        
        mobileView = new TextView(this);
        mobileView.setTextColor(Color.parseColor("#4178c9"));
        mobileView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);	
      	// The number appears only when a privacy record exists, the phone is activated and the
      	// number is non-empty; otherwise mobileView stays blank.
      	if((userPlugin.getPrivacyInfo() != null) && userPlugin.getPrivacyInfo().is_mobile_activate && (!TextUtils.isEmpty(userPlugin.getPrivacyInfo().mobile)))
      	{
        	// Keeps the first three characters and everything from index 7, with four asterisks
        	// between; 12345678901 becomes 123****8901.
        	String maskedMobile=userPlugin.getPrivacyInfo().mobile.substring(0, 3)+"****"+userPlugin.getPrivacyInfo().mobile.substring(7);
        	mobileView.setText(maskedMobile);        
      	}
        
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.addRule(RelativeLayout.RIGHT_OF,10004);
        mobileLayout.addView(mobileView, rParams);
        mobileLayout.addView(getArror());

        settingsContainer.addView(getDevidingLine());

        final PressStateLayout safePwd = new PressStateLayout(this);
        safePwd.setPadding(0, userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), 0);
        safePwd.setPressColor(0, Color.parseColor("#f5f5f5"));
		settingsContainer.addView(safePwd, getItemParams());
		safePwd.setOnClickListener(new SecurityClickListener(this));// 密码安全

        
        TextView safePwdText = new TextView(this);
        safePwdText.setTextColor(Color.parseColor("#333333"));
        safePwdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);	
        safePwdText.setText(userPlugin.getResourceManager().getString("string_pwd_safe"));
        safePwd.addView(safePwdText,getItemTextParams());
        safePwd.addView(getArror());

        final PressStateLayout ledouRecharge = new PressStateLayout(this);
        ledouRecharge.setPadding(0, userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), 0);
        ledouRecharge.setPressColor(0, Color.parseColor("#f5f5f5"));

		settingsContainer.addView(ledouRecharge, getItemParams());
		ledouRecharge.setOnClickListener(new RechargeClickListener(this));// 乐豆充值
        
        TextView rechargeText = new TextView(this);
        rechargeText.setTextColor(Color.parseColor("#333333"));
        rechargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33333333333333F);	
        rechargeText.setText(userPlugin.getResourceManager().getString("string_ledou_recharge"));
        ledouRecharge.addView(rechargeText,getItemTextParams());
        ledouRecharge.addView(getArror());
        // The recharge row is built and wired but set to GONE, so it takes no space.
        ledouRecharge.setVisibility(View.GONE);
    }
    
    // 获取分割线
    private ImageView getDevidingLine() {
        // A full-width, one-pixel-high line in #f0f0f0.
        ImageView devidingLine = new ImageView(this);
        devidingLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
        devidingLine.setLayoutParams(new RelativeLayout.LayoutParams(FILL_PARENT, 1));
        return devidingLine;
    }
    
    /**
     * A new arrow is built on each call because a view can have only one parent; it is
     * right-aligned, vertically centered and 10 dp from the right edge.
     */
    private ImageView getArror() {
        ImageView arrow = new ImageView(this);
        arrow.setBackgroundDrawable(userPlugin.getResourceManager().getDrawable("dgc_arror.png"));
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.setMargins(0, 0, userPlugin.getUiTool().dpToPx(10.0F), 0);
        arrow.setLayoutParams(rParams);
        
        return arrow;
    }
    
    private RelativeLayout.LayoutParams getItemParams() {
    	// Each row is full width and 45.333332 dp tall.
    	return new RelativeLayout.LayoutParams(FILL_PARENT, userPlugin.getUiTool().dpToPx(45.333332F));
    }
    
    private RelativeLayout.LayoutParams getItemTextParams(){
    	RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.leftMargin = userPlugin.getUiTool().dpToPx(10.0F);
		return lParams;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	 // Any exception during the update is caught and ignored, leaving the current margins in
    	 // place.
    	 try {
         super.onConfigurationChanged(newConfig);
         // Reuses the container's existing params, changes only their margins and sets them back
         // so the container is laid out again.
         RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)settingsContainer.getLayoutParams();
         if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
       	  rlParams.setMargins(userPlugin.getUiTool().dpToPx(50.0F / 1.5F), userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(50.0F / 1.5F),0);
       	  showLanscape();
         } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
       	  rlParams.setMargins(userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F), userPlugin.getUiTool().dpToPx(10.0F),0);
         	  showPortrait();
         }
         settingsContainer.setLayoutParams(rlParams);
    	 } catch (Exception e) {
		}
    	
    }
    
    private void showPortrait(){
   	 // Only the first showing popup in the order first, second, fourth, third is adjusted; this
   	 // method passes 0, showLanscape passes 1.
   	 if(firstPopup != null && firstPopup.isShowing()){
    		 firstPopup.setContentMargins(0);
    	 }else if(secondPopup != null && secondPopup.isShowing()){
    		 secondPopup.setContentMargins(0);
    	 }else if(fourthPopup!= null && fourthPopup.isShowing()){
    		 fourthPopup.setSafeLayoutMargins(0);
    	 }else if(thirdPopup != null  && thirdPopup.isShowing()){
    		 thirdPopup.applyOrientationMargins(0);
    	 }
    }
    
    private void showLanscape(){
      	 if(firstPopup != null && firstPopup.isShowing()){
       		 firstPopup.setContentMargins(1);
       	 }else if(secondPopup != null && secondPopup.isShowing()){
       		 secondPopup.setContentMargins(1);
       	 }else if(fourthPopup!= null && fourthPopup.isShowing()){
       		 fourthPopup.setSafeLayoutMargins(1);
       	 }else if(thirdPopup != null  && thirdPopup.isShowing()){
       		 thirdPopup.applyOrientationMargins(1);
       	 }
       }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Every focus change is written to standard error.
    	System.err.println("windows change="+hasFocus);
    	// Only on gaining focus: the name from extend value USER_NAME, the safety level and the
    	// masked number are refreshed, the number by the same rule as in initView. When that check
    	// fails the number text is not cleared, so an earlier value stays.
    	if(hasFocus){
    		accountInfoView.setUserName((String) userPlugin.getExtendValue("USER_NAME"));
    		accountInfoView.refreshSafeLevel();
        	if((userPlugin.getPrivacyInfo() != null)&& userPlugin.getPrivacyInfo().is_mobile_activate && (!TextUtils.isEmpty(userPlugin.getPrivacyInfo().mobile)))
        	{
        		String maskedMobile=userPlugin.getPrivacyInfo().mobile.substring(0, 3)+"****"+userPlugin.getPrivacyInfo().mobile.substring(7);
        		mobileView.setText(maskedMobile);        
        	}
    	}
    }

    @Override
    protected void onDestroy() {
        // Does nothing beyond the base class.
        super.onDestroy();
    }
    
    
    
    
}
