/*
 * Runs when the QQChromeClient confirm box is cancelled rather than answered by a button. It
 * cancels the JsResult like the negative button, so the page still gets an answer.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmDismissListener implements DialogInterface.OnCancelListener
{
	final QQChromeClient owner;
  private final JsResult result;
  JsConfirmDismissListener(QQChromeClient owner, JsResult result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    result.cancel();
    dialog.dismiss();
  }
}
