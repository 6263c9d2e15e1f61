package com.dornero.android.user.ui;

import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

final class PasswordUpdateCallback implements ResultCallback {
    final SetPasswordDialog owner;

    PasswordUpdateCallback(SetPasswordDialog setPasswordDialog) {
        this.owner = setPasswordDialog;
    }

    @Override
    public final void onSuccess(Object jsonData) {
        // This check runs before the has_password flags are set below. Event 4021 is reported only
        // when an existing password was changed.
        if (this.owner.plugin.hasPassword()) {
            DsStateAPI.onActionReportEvent(
                    Integer.valueOf(4021));
            Toast.makeText(
                    this.owner.activity,
                    this.owner.plugin.getResourceManager().getString("string_modify_pwd_success"),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.owner.activity, this.owner.plugin.getResourceManager().getString("string_set_pwd_success"), Toast.LENGTH_SHORT).show();
        }
        this.owner.plugin.getUserHelper().refreshUserInfo(null, false, null);
        if (this.owner.plugin.getPrivacyInfo() != null && !this.owner.plugin.getPrivacyInfo().has_password) {
            this.owner.plugin.getPrivacyInfo().has_password = true;
        }
        // After success, the account player and any present privacy info are both marked as having
        // a password, and only then does the dialog close.
        this.owner.plugin.getAccount().player.has_password = true;
        this.owner.dismiss();
    }

    @Override
    public final void onFailure(ServerError error) {
        // Event 4022 is reported on every failure, whatever the error code.
        DsStateAPI.onActionReportEvent(
                Integer.valueOf(4022));
        // err_code -1 falls back to the localized set or modify failure message. Other codes show
        // the server's text.
        if (error.err_code != -1) {
            this.owner.plugin.makeToast(error.toString());
        } else if (this.owner.plugin.hasPassword()) {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("string_modify_pwd_fail"));
        } else {
            this.owner.plugin.makeToast(this.owner.plugin.getResourceManager().getString("string_set_pwd_fail"));
        }
    }
}
