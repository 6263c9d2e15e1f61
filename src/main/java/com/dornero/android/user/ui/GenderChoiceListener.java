/*
 * Applies a pick from the gender list to the owning UsernameDialog, then closes the list.
 */
package com.dornero.android.user.ui;

import android.content.DialogInterface;

final class GenderChoiceListener implements DialogInterface.OnClickListener {
	final GenderClickListener parent;
	private final CharSequence[] choices;

	GenderChoiceListener(GenderClickListener parent, CharSequence[] choices) {
		this.parent = parent;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.owner.genderView.setText(choices[which]);
		// Stored one-based: index 0 (the first label) becomes 1 and index 1 becomes 2, so 0
		// remains the value before any choice.
		parent.owner.gender = which + 1;
		dialog.dismiss();
	}

}
