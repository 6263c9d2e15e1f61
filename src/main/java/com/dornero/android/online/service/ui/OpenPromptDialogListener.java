/*
 * Click listener that opens an IssueDialog on the UserCenterView's context. It shares the static
 * UserCenterView.lastClickTime with the other listeners, so a click within 500 ms of any accepted
 * click is ignored.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

/**
 * 打开IssueDialog，500ms内的重复点击忽略
 */
final class OpenPromptDialogListener implements View.OnClickListener {

    final UserCenterView userCenterView;

    OpenPromptDialogListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - UserCenterView.lastClickTime < 500L) {
            return;
        }
        UserCenterView.lastClickTime = currentClickTime;
        new IssueDialog(userCenterView.getContext()).show();
    }
}
