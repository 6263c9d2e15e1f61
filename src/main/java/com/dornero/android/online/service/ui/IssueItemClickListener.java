/*
 * Handles a tap on an issue row. It puts the dialog into detail mode 3, records the tapped
 * position and passes view id 20 to switchTab.
 */
package com.dornero.android.online.service.ui;

import android.view.View;
import android.widget.AdapterView;

final class IssueItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackDialog owner;

    IssueItemClickListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(@SuppressWarnings("rawtypes") final AdapterView parent, final View view,
                                  final int position, final long id) {

        owner.mode = 3;
        owner.selectedPosition = position;
        owner.switchTab(20);
    }
}
