/*
 * Negative-button handler for the confirm box that QQChromeClient shows for a page's JavaScript
 * confirm(). It cancels the JsResult, so confirm() returns false, then closes the dialog.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	final QQChromeClient owner;
  private final JsResult result;
  JsConfirmCancelListener(QQChromeClient owner,JsResult result) { 
	  this.owner = owner;
	  this.result = result; }
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    result.cancel();
    dialog.dismiss();
  }
}
