/*
 * Reacts to a tab change by hiding the soft keyboard for the current activity's focused view. It
 * then passes the checked radio button's id to switchTab, so the tab buttons must carry ids 2 and
 * 3.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.s1.lib.internal.UserSession;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FeedbackDialog owner;

    TabCheckedListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Activity activity = UserSession.getInstance().getCurrentActivity();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when nothing has focus. The catch swallows the
            // resulting exception, so the tab switch below still happens.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
        }
        owner.switchTab(group.getCheckedRadioButtonId());
    }
}
