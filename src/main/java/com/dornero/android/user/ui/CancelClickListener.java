/*
 * Click handler that cancels the owning SetPasswordDialog; the dialog attaches it to its title
 * bar's back icon.
 */
package com.dornero.android.user.ui;

import android.view.View;

// 后退
final class CancelClickListener implements View.OnClickListener {
    final SetPasswordDialog owner;
    CancelClickListener(SetPasswordDialog setPasswordDialog) {
        this.owner = setPasswordDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.cancel();
    }
}
