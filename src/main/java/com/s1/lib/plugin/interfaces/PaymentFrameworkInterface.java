package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

import java.util.Map;

/**
 * Payment framework contract. Purchases report back through the callback, and product queries are
 * keyed by productKey.
 */
public interface PaymentFrameworkInterface extends PluginBridge {
	public void onUserLoggedIn();
	public void purchaseProduct(Activity context, String productId, String configId, String chargeChannel, ResultCallback callback);
	public void showRedeemView(Activity context, ResultCallback callback);
	public void getGivensListForProduct(ResultCallback callback);
	public Map<String, Object> getPayConfig(int type);
	public boolean isProductPurchased(String productKey);
	public String getGivensForProduct(String productKey);
	public float getTotalPaidAmount();
}
