/*
 * Validates the two password fields when the dialog's confirm button is clicked, and calls
 * updatePassword only if every check passes. The empty-field messages differ by whether the plugin
 * already has a password. Only the new password's length and characters are checked; the two
 * fields are not compared.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

// 提交
final class SubmitClickListener implements View.OnClickListener {
    final SetPasswordDialog owner;

    SubmitClickListener(SetPasswordDialog setPasswordDialog) {
        this.owner = setPasswordDialog;
    }

    @Override
    public final void onClick(View view) {
        // Both inputs are trimmed, so surrounding spaces are neither counted nor sent.
        String oldPwd = this.owner.oldPwdInput.getText().toString().trim();
        String newPwd = this.owner.newPwdInput.getText().toString().trim();
        if (this.owner.plugin.hasPassword()) {
            if (TextUtils.isEmpty(oldPwd)) {
                this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("dgc_input_old_pwd"));
                return;
            } else if (TextUtils.isEmpty(newPwd)) {
                this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("dgc_input_new_pwd"));
                return;
            }
        } else if (TextUtils.isEmpty(oldPwd)) {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("dgc_input_present_pwd"));
            return;
        } else if (TextUtils.isEmpty(newPwd)) {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("dgc_input_confirm_pwd"));
            return;
        }
        // Length gets its own message first. The regex then allows only letters, digits and
        // underscore: "abc_123" passes, while "abc-123" fails with the second message.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("chat_register_password_invalid_1"));
        } else if (!newPwd.matches("[a-zA-Z0-9_]{6,20}")) {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("chat_register_password_invalid_2"));
        } else {
            this.owner.updatePassword(oldPwd, newPwd);
        }
    }
}
