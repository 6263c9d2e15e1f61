/*
 * Only for view id 1040: reports event 1015 through DsStateAPI, then toggles popupWindow, dropping
 * it below anchorView if hidden and dismissing it if showing. The event is reported even when
 * popupWindow is null.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class PopupToggleClickListener implements View.OnClickListener {
  final LoginDialog dialog;

  PopupToggleClickListener(LoginDialog loginDialog) {
    this.dialog = loginDialog;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case 1040:
    	  DsStateAPI.onActionReportEvent(1015);
        if (dialog.popupWindow != null)
          if (!dialog.popupWindow.isShowing()) {
            dialog.popupWindow.showAsDropDown(dialog.anchorView);
          } else
            dialog.popupWindow.dismiss();
    }
  }
}
