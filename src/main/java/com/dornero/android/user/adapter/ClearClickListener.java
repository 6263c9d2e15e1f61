package com.dornero.android.user.adapter;

import android.view.View;

/**
 * The clear icon of an account row: the owner of the list removes that username.
 */
final class ClearClickListener implements View.OnClickListener {

	final AccountAdapter adapter;
	private final String username;

	ClearClickListener(AccountAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onClear(username);
		}
	}
}
