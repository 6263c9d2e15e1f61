/*
 * Routes clicks on the feedback dialog's buttons by view id. Id 5 rebuilds and reloads the issue
 * list, id 6 posts a reply to an existing issue, and id 8 submits a new issue from the form. Both
 * submit paths reject blank text with a toast. Otherwise they show a cancelable progress dialog
 * stored on the owner and hand the request to the plugin, whose callback dismisses that dialog
 * when the result arrives.
 */
package com.dornero.android.online.service.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.s1.lib.internal.UserSession;

final class ButtonClickListener implements View.OnClickListener {

    final FeedbackDialog owner;

    ButtonClickListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        // Any other id falls through with no effect, so a button must carry one of these numbers
        // for its click to do anything.
        switch (v.getId()) {
            case 5:
                owner.showIssueList();
                break;

            case 6: {
                // the view's tag holds the id of the issue being replied to
                final String replyId = (String) v.getTag();
                String replyContent = owner.replyInput.getText().toString();
                // Trimming means text made only of spaces counts as empty and never reaches the
                // plugin.
                if (replyContent == null || "".equals(replyContent.trim())) {
                    Toast.makeText(owner.getContext(), "请输入问题内容", Toast.LENGTH_SHORT).show();
                } else {
                    // This is kept on the owner rather than locally because ReplySubmitCallback
                    // dismisses it through the owner's field.
                    owner.progressDialog = ProgressDialog.show(owner.getContext(), null, "正在提交，请稍后...");
                    owner.progressDialog.setCancelable(true);
                    owner.plugin.appendIssue(UserSession.getInstance().getCurrentActivity(), replyId, replyContent,
                            new ReplySubmitCallback(owner, replyId));
                }
                break;
            }
            case 8:
                // Without a type selector the click does nothing, not even the empty-text toast.
                if (owner.typeSelector != null) {
                    int type =  owner.typeSelector.getSelectedPosition();
                    String content = owner.contentInput.getText().toString();
                    if (content == null || "".equals(content.trim())) {
                        Toast.makeText(owner.getContext(), "请输入问题内容", Toast.LENGTH_SHORT).show();
                    } else {
                        owner.progressDialog = ProgressDialog.show(owner.getContext(), null, "正在提交，请稍后...");
                        owner.progressDialog.setCancelable(true);
                        owner.plugin.submitIssue(UserSession.getInstance().getCurrentActivity(), type, content,
                                new IssueSubmitCallback(owner));
                    }
                }
                break;
        }
    }
}
