/*
 * Click listener that opens a FeedbackDialog on the UserCenterView's context. It shares the static
 * UserCenterView.lastClickTime with the other listeners, so a click within 500 ms of any accepted
 * click is ignored.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

/**
 * 打开FeedbackDialog，500ms内的重复点击忽略
 */
final class OpenNoticeDialogListener implements View.OnClickListener {

    final UserCenterView userCenterView;

    OpenNoticeDialogListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - UserCenterView.lastClickTime < 500L) {
            return;
        }
        UserCenterView.lastClickTime = currentClickTime;
        new FeedbackDialog(userCenterView.getContext()).show();
    }
}
