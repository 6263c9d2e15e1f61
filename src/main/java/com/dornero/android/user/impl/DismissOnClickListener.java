/*
 * Closes the RenRen login dialog when its close button is clicked, by dismissing
 * owner.outer.loginDialog.
 */
package com.dornero.android.user.impl;

import android.view.View;

/**
 * {@link RenRenUserPlugin.RenRenLoginDialog} 对关闭对话框按钮的事件的响应.
 * 
 */
final class DismissOnClickListener implements View.OnClickListener {
	final RenRenUserPlugin.RenRenLoginDialog owner;
	DismissOnClickListener(RenRenUserPlugin.RenRenLoginDialog owner) { this.owner = owner; }
	@Override
	public void onClick(View view) {
		// Skips the dismiss when loginDialog is null instead of throwing.
		if (owner.outer.loginDialog != null)
			owner.outer.loginDialog.dismiss();
	}

};
