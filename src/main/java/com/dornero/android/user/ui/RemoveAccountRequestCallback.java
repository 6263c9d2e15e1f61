/*
 * Callback for account removal requests that only records its owner; store.super() binds it to the
 * given AccountStore as its enclosing instance.
 */
package com.dornero.android.user.ui;

import com.dornero.android.user.ui2.AccountStore;

final class RemoveAccountRequestCallback extends AccountStore.AccountCallback {

	final AccountRemovalCallback owner;
	
	RemoveAccountRequestCallback(final AccountRemovalCallback owner, final AccountStore store) {
		store.super();
		this.owner = owner;
	}

}
