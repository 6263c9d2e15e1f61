/*
 * Shows a single-choice dialog listing the male and female labels with the first preselected; a
 * pick goes to GenderChoiceListener, which updates the owning UsernameDialog.
 */
package com.dornero.android.user.ui;

import android.app.AlertDialog;
import android.view.View;

final class GenderClickListener implements View.OnClickListener {
	GenderClickListener(UsernameDialog owner) {
		this.owner = owner;
	}

	final UsernameDialog owner;

	@Override
	public final void onClick(View v) {
		CharSequence[] items = new CharSequence[] {
				owner.plugin.getResourceManager()
						.getString(
								"dgc_gender_male"),
				owner.plugin.getResourceManager().getString(
						"dgc_gender_female") };
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);

		// The same array goes to the choice listener so it can display the label at the picked
		// index.
		builder.setSingleChoiceItems(items, 0, new GenderChoiceListener(this, items));

		builder.create().show();
	}

}
