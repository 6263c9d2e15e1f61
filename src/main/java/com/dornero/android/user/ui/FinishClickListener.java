/*
 * Click handler that calls finish on the settings activity, whichever view was clicked.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  FinishClickListener(SkynetSettingsActivity paramSkynetSettingsActivity)
  {
    this.activity = paramSkynetSettingsActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
