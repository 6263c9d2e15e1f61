/*
 * Calls dialogListener.onModuleClicked only when the clicked view carries a LoginModuleInfo tag
 * and a listener is set; the module itself is not passed on.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dornero.android.user.bean.LoginModuleInfo;

final class ModuleClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	ModuleClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if ((tag != null) && ((tag instanceof LoginModuleInfo))) {
			if (dialog.dialogListener != null) {
				dialog.dialogListener.onModuleClicked();
			}

		}
	}
}
