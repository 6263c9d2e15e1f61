/*
 * On click, reports event 4020 and opens a new SetPasswordDialog, storing it in the activity's
 * secondPopup field in place of any earlier one.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class BindClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  BindClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg1)
  {
    DsStateAPI.onActionReportEvent(Integer.valueOf(4020));
    this.activity.secondPopup = new SetPasswordDialog(this.activity, this.activity.userPlugin);
    this.activity.secondPopup.show();
  }
}
