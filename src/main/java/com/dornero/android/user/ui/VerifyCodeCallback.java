package com.dornero.android.user.ui;

import android.util.Log;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

/**
 * Handles the verification-code request result. A success is passed to the outer handler as
 * message owner.actionId.
 */
final class VerifyCodeCallback implements ResultCallback {
    final SendCodeListener owner;

    VerifyCodeCallback(SendCodeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        Log.e(owner.outer.dialogTag, "success=" + result.toString());
        // Only a result whose text contains "success" signals the handler. Any other result is
        // logged and nothing else happens.
        if (result.toString().contains("success")) {
            Log.e(owner.outer.dialogTag, "获取验证码成功");
            owner.outer.handler.sendEmptyMessage(owner.actionId);
        }
    }

    @Override
    public void onFailure(ServerError error) {
        Log.e(owner.outer.dialogTag, error.toString());
        // err_code -1 shows the generic localized message. Any other code shows the server's error
        // text.
        if (error.err_code != -1) {
            owner.outer.plugin.makeToast(error.toString());
        } else {
            owner.outer.plugin.makeToast(owner.outer.plugin.getResourceManager().getString("dgc_get_code_error"));
        }
    }
}
