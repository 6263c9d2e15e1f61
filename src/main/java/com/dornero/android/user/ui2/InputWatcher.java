package com.dornero.android.user.ui2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an edit row's text to at most flag characters.
 */
final class InputWatcher implements TextWatcher {

	final UiBuilder builder;
	private final int flag;

	InputWatcher(UiBuilder builder, int flag) {
		this.builder = builder;
		this.flag = flag;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (flag > 0 && s.length() > flag) {
			s.delete(flag, s.length());
		}
	}
}
