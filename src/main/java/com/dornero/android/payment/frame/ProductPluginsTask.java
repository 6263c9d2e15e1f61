/*
 * Runnable posted by ProductStateCallback.onSuccess; it runs invokeProductDependedPlugins on the
 * plugin held by its owning callback.
 */
package com.dornero.android.payment.frame;

/** task invoking the product dependent plugins */
final class ProductPluginsTask implements Runnable {

	final ProductStateCallback owner;

	ProductPluginsTask(ProductStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.plugin.invokeProductDependedPlugins();
	}
}
