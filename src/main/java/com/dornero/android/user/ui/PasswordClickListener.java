/*
 * On click, reports event 4030 and opens a new BindPhoneDialog, keeping it in the activity's
 * thirdPopup field.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class PasswordClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  PasswordClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg1)
  {
    DsStateAPI.onActionReportEvent(Integer.valueOf(4030));
    this.activity.thirdPopup = new BindPhoneDialog(this.activity, this.activity.userPlugin);
    this.activity.thirdPopup.show();
  }
}
