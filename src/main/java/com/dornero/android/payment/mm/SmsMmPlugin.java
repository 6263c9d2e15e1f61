/*
 * Connects the SMS purchase SDK to the payment framework. onProductPrepare reads appId and appKey
 * from payment config 37 and initializes the SDK. The SDK's MmInitListener then sets the static
 * initialized flag that isInitialized returns. pay checks its own appId, appKey and payCode,
 * registers a receiver for SMS send broadcasts and starts an order. MmBillingListener handles the
 * order's result, and MmBillingResultRunnable calls unregisterSmsReceiver. Between those calls
 * smsStatus holds the latest broadcast code.
 */
package com.dornero.android.payment.mm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.plugin.interfaces.OnAppInitListener;
import com.s1.lib.plugin.interfaces.OnProductPrepareListener;
import com.s1.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.s1.lib.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

public class SmsMmPlugin extends AbstractPaymentPlugin implements
		OnAppInitListener, OnProductPrepareListener {
	/**
	 * Static, and set only by MmInitListener, so once any init finishes it reads true for all
	 * instances.
	 */
	static boolean initialized = false;
	private BroadcastReceiver smsReceiver;
	// Stays 888 until the SMS send broadcast delivers a result code
	int smsStatus = 888;
	private ResourceProvider resourceLoader;

	/**
	 * getString depends on the resourceLoader set here, so it has no loader to use before
	 * onInitialize runs.
	 */
	@Override
	protected void onInitialize(Context appContext) {
		resourceLoader = new ResourceProvider(appContext);
		resourceLoader.addValueFiles("skynet/payment/sms_mm", "string",
				new String[] { "values.xml" });
		resourceLoader.load();
	}

	@Override
	public String getString(String name) {
		return resourceLoader.getString(name);
	}

	@Override
	public void onAppInit(Activity activity) {
	}

	@Override
	public boolean isEnabled() {
		boolean ret = false;
		try {
			Class.forName("mm.sms.purchasesdk.SMSPurchase", false,
					getClass().getClassLoader());
			ret = true;
		} catch (Throwable localThrowable) {
		}
		return ret;
	}

	@Override
	public void pay(HashMap<String, Object> params, ResultCallback handler) {
		DsStateAPI.onActionReportEvent(Integer.valueOf(160009));
		String appId = (String) params.get("appId");
		String appKey = (String) params.get("appKey");
		String payCode = (String) params.get("payCode");

		// A missing value reports ERROR with "not_supported" and returns before the receiver is
		// registered.
		if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(appKey))
				|| (TextUtils.isEmpty(payCode))) {
			if (handler != null) {
				handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR,
						"not_supported"));
			}
			return;
		}
		// The receiver is registered before the order starts. MmBillingResultRunnable unregisters
		// it after the billing result is handled.
		registerSmsReceiver();
		Activity activity = (Activity) params.get("context");
		String orderId = null;
		// The order id reaches the SDK only when order ids are enabled. Otherwise null is passed.
		if (SdkConfig.useOrderId()) {
			orderId = (String) params.get("order.id");
		}
		LogUtil.debug("SmsMmPlugin", "pay, appId = " + appId);
		LogUtil.debug("SmsMmPlugin", "pay, appKey = " + appKey);
		LogUtil.debug("SmsMmPlugin", "pay, payCode = " + payCode);
		LogUtil.debug("SmsMmPlugin", "pay, activity = " + activity);
		LogUtil.debug("SmsMmPlugin", "pay, orderid = " + orderId);

		SMSPurchase purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(appId, appKey);
		purchase.smsOrder(activity, payCode, new MmBillingListener(this,
				activity, handler, params, appId), orderId);
	}

	/**
	 * Creates the receiver on first use, and each call registers it again with the application
	 * context.
	 */
	private void registerSmsReceiver() {
		if (this.smsReceiver == null)
			this.smsReceiver = new MmSmsSendReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("aspire.iap.SMS_SEND_ACTIOIN");
		getApplicationContext().registerReceiver(this.smsReceiver, filter);
	}

	/**
	 * Exceptions from unregistering are ignored and the field is cleared. An event is reported
	 * when smsStatus is still 888.
	 */
	final void unregisterSmsReceiver() {
		if (this.smsReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(this.smsReceiver);
			} catch (Exception localException) {
			}
			this.smsReceiver = null;
		}
		if (888 == this.smsStatus)
			DsStateAPI.onActionReportEvent(Integer.valueOf(160012));
	}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	@Override
	public String getPayChannelId() {
		return MmChannelReader.getChannelId(UserSession.getInstance().getContext());
	}

	@Override
	public void onProductPrepare(Activity activity) {
		Log.i("SmsMmPlugin", "onProductPrepare activity = " + activity);
		PaymentFrameworkInterface paymentFrame = (PaymentFrameworkInterface) PluginHost
				.getInstance(activity).getPlugin("payment");
		Map<String, Object> smsConfigs = paymentFrame.getPayConfig(37);
		String appId = (String) smsConfigs.get("appId");
		String appKey = (String) smsConfigs.get("appKey");
		if (SdkConfig.DEBUG) {
			Log.i("SmsMmPlugin", "appId=" + appId + ", appKey=" + appKey);
		}
		// Init is skipped silently when either value is empty, and initialized is not set by this
		// call.
		if (TextUtils.isEmpty(appId)) {
			return;
		}
		if (TextUtils.isEmpty(appKey)) {
			return;
		}
		// Any Throwable from init, for example a missing SDK class, is logged and swallowed, so
		// product preparation carries on.
		try {
			Log.i("SmsMmPlugin", "mm sdk init");
			MobileAgent.init(activity, appId,
					MmChannelReader.getChannelId(activity));
			SMSPurchase purchase = SMSPurchase.getInstance();
			purchase.setAppInfo(appId, appKey);
			purchase.smsInit(activity, new MmInitListener(this));
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i("SmsMmPlugin", "mm sdk init failed");
		}
	}
}
