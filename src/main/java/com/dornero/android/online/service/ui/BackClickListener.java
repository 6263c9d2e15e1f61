package com.dornero.android.online.service.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final FeedbackDialog owner;

    BackClickListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // from the issue detail go back to the list, otherwise close the dialog
        if (owner.mode == 3) {
            // Going back rebuilds the list and reloads it from page 1.
            owner.switchTab(3);
        } else {
            owner.dismiss();
        }
    }
}
