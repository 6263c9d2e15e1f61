package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

/**
 * Opens a new UsernameDialog on each click and keeps it in the activity's firstPopup field.
 */
final class ModifyNameClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  ModifyNameClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg1)
  {
    DsStateAPI.onActionReportEvent(Integer.valueOf(4010));
    this.activity.firstPopup = new UsernameDialog(this.activity, this.activity.userPlugin);
    this.activity.firstPopup.show();
  }
}
