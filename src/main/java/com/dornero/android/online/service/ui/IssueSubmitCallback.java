/*
 * Finishes a new-issue submission by dismissing the progress dialog that ButtonClickListener
 * showed. On OK it clears the content input and shows a toast. On ERROR it shows the message as a
 * toast, and the input keeps its text so it can be sent again.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class IssueSubmitCallback implements ResultCallback {

    final FeedbackDialog dialog;

    IssueSubmitCallback(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        dialog.progressDialog.dismiss();

        PlayerInfo.Status state = playerInfo.getStatus();

        if (state == PlayerInfo.Status.OK) {
            dialog.contentInput.setText("");
            playerInfo.getData();
            Toast.makeText(dialog.getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
        } else if (state == PlayerInfo.Status.ERROR) {
            Toast.makeText(dialog.getContext(), playerInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
