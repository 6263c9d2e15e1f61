package com.dornero.android.user.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Keeps the picked birthday as yyyymmdd and shows it as yyyy-mm-dd.
 */
final class BirthdayPickedListener implements DatePickerDialog.OnDateSetListener {

	final BirthdayClickListener parent;

	BirthdayPickedListener(BirthdayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		parent.owner.birthdayValue = year * 10000 + (month + 1) * 100 + day;
		if (parent.owner.birthdayView != null) {
			parent.owner.birthdayView.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
		}
	}
}
