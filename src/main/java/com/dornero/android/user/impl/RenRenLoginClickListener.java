/*
 * Login-button handler that passes the trimmed user name and password from the dialog to
 * outer.renrenLoginAction.
 */
package com.dornero.android.user.impl;

import android.view.View;
import android.widget.EditText;

/**
 * {@link RenRenUserPlugin.RenRenLoginDialog} 对登陆按钮的事件响应.
 * 
 */
final class RenRenLoginClickListener implements View.OnClickListener {
	final RenRenUserPlugin.RenRenLoginDialog owner;
	RenRenLoginClickListener(RenRenUserPlugin.RenRenLoginDialog owner) { this.owner = owner; }
	@Override
	public void onClick(View view) {
		// These ids must match the ones given to the fields, or findViewById returns null and
		// getText throws.
		EditText nameEditText = (EditText) owner.findViewById(322);
		EditText passwordEdiText = (EditText) owner.findViewById(357);
		// 获取到用户输入的用户名和密码.
		String userName = nameEditText.getText().toString().trim();
		String password = passwordEdiText.getText().toString().trim();
		owner.outer.renrenLoginAction(userName, password);
	}
};
