/*
 * Positive-button handler for the QQChromeClient confirm box. It confirms the JsResult, so the
 * page's confirm() call returns true, then dismisses the dialog.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	final QQChromeClient owner;
  private final JsResult result;
  JsConfirmOkListener(QQChromeClient owner, JsResult result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    result.confirm();
    dialog.dismiss();
  }
}
