package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.s1.lib.plugin.Plugin;

/**
 * Defaults report the plugin as initialized but disabled, not prioritized, and not yet paid. The
 * lifecycle hooks do nothing.
 */
public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {
	public void onCreate(Activity context, Bundle savedInstanceState) {}
	public void onDestroy(Activity context) {}
	public void onResume(Activity context){}
	public void onPause(Activity context) {}
	public void onWindowFocusChanged(Activity context, boolean hasFocus) {}
	public boolean isInitialized() { return true; }
	@Override
	public boolean isUpPriority() { return false; }
	@Override
	public boolean isEnabled(){return false;};
	public String getPayChannelId() { return null; }
	@Override
	public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) { return false; }
	@Override
	public boolean hasAlreadyPaid() {return false;};

	private ProgressDialog loadingBar;

	/** A waiting dialog over the paying activity, until closeLoadingBar. */
	public void showLoadingBar(final Activity activity) {
		post(new Runnable() {
			@Override
			public void run() {
				loadingBar = ProgressDialog.show(activity, null, getString("wait_for_server_response"), true, false);
			}
		});
	}

	public void closeLoadingBar() {
		post(new Runnable() {
			@Override
			public void run() {
				if (loadingBar != null) {
					loadingBar.dismiss();
					loadingBar = null;
				}
			}
		});
	}
}
