/*
 * Opens a date picker on each click, seeded with the fixed year, zero-based month and day passed
 * in the call; BirthdayPickedListener receives the chosen date.
 */
package com.dornero.android.user.ui;

import android.app.DatePickerDialog;
import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
	BirthdayClickListener(UsernameDialog owner) {
		this.owner = owner;
	}

	final UsernameDialog owner;

	@Override
	public final void onClick(View v) {
		DatePickerDialog mDialog = new DatePickerDialog(
				owner.activity,
				new BirthdayPickedListener(this), 1977, 0,
				1);
		mDialog.show();

	}
}
