/*
 * Reacts to the owned-items fetch: on success it loads owned items and posts the product-plugin
 * task through PaymentPlugin.post.
 */
package com.dornero.android.payment.frame;

/** product information fetch callback */
final class ProductStateCallback implements OwnedItems.OwnedItemsListener {

	final PaymentPlugin plugin;

	ProductStateCallback(PaymentPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess() {
		plugin.ownedItems.loadOwnedItems();
		PaymentPlugin.getInstance().post(new ProductPluginsTask(this));
	}

	@Override
	public void onError() {
		// only continue when cached items are available
		if (OwnedItems.hasCachedItems()) {
			plugin.ownedItems.loadOwnedItems();
			PaymentPlugin.getInstance().post(new ProductPluginsRetryTask(this));
		}
	}
}
