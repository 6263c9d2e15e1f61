/*
 * Finishes posting a reply by dismissing the progress dialog. An OK result starts a new detail
 * load for the same issue id, with a fresh progress dialog that IssueDetailCallback dismisses, and
 * clears the reply input. An ERROR result shows the message as a toast and keeps the typed text.
 */
package com.dornero.android.online.service.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class ReplySubmitCallback implements ResultCallback {

    final FeedbackDialog dialog;
    private final String issueId;

    ReplySubmitCallback(FeedbackDialog dialog, String issueId) {
        this.dialog = dialog;
        this.issueId = issueId;
    }

    @Override
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        dialog.progressDialog.dismiss();

        PlayerInfo.Status state = playerInfo.getStatus();

        if (state == PlayerInfo.Status.OK) {
            // reload the issue thread so the new reply shows up
            dialog.progressDialog = ProgressDialog.show(dialog.getContext(), null,
                    "正在努力加载中，请稍后...");
            dialog.progressDialog.setCancelable(true);

            dialog.plugin.getIssueDetail(issueId, new IssueDetailCallback(dialog));
            dialog.replyInput.setText("");
            playerInfo.getData();
            Toast.makeText(dialog.getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
        } else if (state == PlayerInfo.Status.ERROR) {
            Toast.makeText(dialog.getContext(), playerInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
