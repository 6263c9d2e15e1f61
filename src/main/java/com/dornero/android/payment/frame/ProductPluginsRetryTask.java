/*
 * Runnable posted by ProductStateCallback.onError that calls invokeProductDependedPlugins on the
 * owner's plugin.
 */
package com.dornero.android.payment.frame;

final class ProductPluginsRetryTask implements Runnable {

	final ProductStateCallback owner;

	ProductPluginsRetryTask(ProductStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.plugin.invokeProductDependedPlugins();
	}
}
