/*
 * On click, reports event 4040 and opens a new SafeQuestionDialog for the activity's plugin,
 * keeping it in the activity's fourthPopup field.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class SecurityClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  SecurityClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg1)
  {
    DsStateAPI.onActionReportEvent(Integer.valueOf(4040));
    this.activity.fourthPopup = new SafeQuestionDialog(this.activity, this.activity.userPlugin);
    this.activity.fourthPopup.show();
  }
}
