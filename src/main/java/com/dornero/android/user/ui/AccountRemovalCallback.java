/*
 * Handles removing a saved account from the login dialog's dropdown. It drops every entry with the
 * matching username from the dialog's in-memory list, clears both input fields and refreshes the
 * adapter. Once the list is empty it hides the popup and the dropdown button. It then asks the
 * account store to delete the account in memory and in its file, with both calls reporting to one
 * shared callback.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dornero.android.user.adapter.AccountAdapter;
import com.dornero.android.user.bean.LedouAccounts;

import java.util.Iterator;
import java.util.Objects;

final class AccountRemovalCallback implements AccountAdapter.OnClearListener {

	final LoginDialog dialog;
	
	AccountRemovalCallback(LoginDialog d) {
		dialog = d;
	}

	@Override
	public final void onClear(final String username) {
		if (dialog.accounts != null && !dialog.accounts.isEmpty()) {
			Iterator<LedouAccounts> it = dialog.accounts.iterator();
			while (it.hasNext()) {
				LedouAccounts u = (LedouAccounts) it.next();
				if (u.username.equals(username))
					it.remove();
			}
			dialog.passwordInput.setText("");
			dialog.usernameInput.setText("");
		}
		dialog.accountAdapter.notifyDataSetChanged();
		if (dialog.accounts.size() == 0) {
			if (dialog.accountPopup != null && dialog.accountPopup.isShowing()) {
				dialog.accountPopup.dismiss();
			}
			dialog.dropdownButton.setVisibility(View.GONE);
		}
		final RemoveAccountRequestCallback rc = new RemoveAccountRequestCallback(this, Objects.requireNonNull(dialog.accountStore));
		dialog.accountStore.removeAccount(username, rc);
		dialog.accountStore.removeAccountFromFile(dialog.context, username, rc);
	}
}
