/*
 * Caps the nickname field of a UsernameDialog at 16 characters; the other two callbacks only print
 * their arguments to standard error.
 */
package com.dornero.android.user.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class NicknameWatcher
  implements TextWatcher
{
  final UsernameDialog dialog;

  NicknameWatcher(UsernameDialog paramUsernameDialog)
  {
    this.dialog = paramUsernameDialog;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    // keeps the nickname at 16 characters at most
    if (paramEditable.length() > 16)
    {
      // Removes just the 17th character. The deletion fires afterTextChanged again, so a longer
      // paste is trimmed one character per call until 16 remain.
      paramEditable.delete(16, 17);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    System.err.println("before change " + paramInt1 + " " + paramInt2 + " " + paramInt3);
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    System.err.println("on change " + paramInt1 + " " + paramInt2 + " " + paramInt3);
  }
}
