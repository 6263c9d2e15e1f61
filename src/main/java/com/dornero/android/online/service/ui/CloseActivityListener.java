/*
 * Click listener that finishes the Activity hosting the given UserCenterView. The view's context
 * must be an Activity, or the cast throws.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.view.View;

/**
 * 关闭当前Activity的onClickListener
 */
final class CloseActivityListener implements View.OnClickListener {

    final UserCenterView userCenterView;

    CloseActivityListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public final void onClick(View v) {
        ((Activity) userCenterView.getContext()).finish();
    }
}
