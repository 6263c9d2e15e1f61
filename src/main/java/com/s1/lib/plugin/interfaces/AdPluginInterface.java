package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.view.View;

import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * Ad plugin contract. Show and preload calls report their outcome through the given callback.
 */
public interface AdPluginInterface extends PluginBridge {
	public HashMap<String, Object> retrieveFilterItems();
	public void activatePromotionAd(Activity context, int type, String ext, ResultCallback callback);
	public void preloadPromotionAd(Activity context, int type, String ext, ResultCallback callback);
	public View generateBannerView(Activity context, int height, ResultCallback callback);
	public View generateBannerView(Activity context, int height, int position, ResultCallback callback);
	public void showListAdView(Activity context, ResultCallback callback);

	public void activatePromotionAdAsyn(Activity context, int type, String extra, ResultCallback callback);
	public boolean isCachedProductReady(int type, String extra);
}
