/*
 * Chrome client for the QQ login dialog's WebView. It shows load progress in the dialog's
 * progressText. It answers JavaScript confirm() with a native AlertDialog whose two buttons and
 * cancel path each settle the JsResult through one of the JsConfirm listeners.
 */
package com.dornero.android.user.impl;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class QQChromeClient extends WebChromeClient {
	final QQUserPlugin.QQLoginDialog owner;
	QQChromeClient(QQUserPlugin.QQLoginDialog owner) { this.owner = owner; }
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        try {
        	// progressFormat gets a value such as "42%" as its argument. If formatting fails, the
        	// bare "42%" is shown instead.
        	owner.progressText.setText(String.format(owner.progressFormat, progress + "%"));
		} catch (Exception e) {
			owner.progressText.setText(progress + "%");
		}
        if(progress >= 100) {
        	owner.progressText.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, progress);
    }
    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result){
    	String title = owner.outer.resourceTool.getString("chat_tips");
    	new AlertDialog.Builder(owner.context)
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(owner.outer.resourceTool.getString("chat_btn_sure"), new JsConfirmOkListener(this,result))
          .setNegativeButton(owner.outer.resourceTool.getString("chat_cancel"), new JsConfirmCancelListener(this,result))
          .setOnCancelListener(new JsConfirmDismissListener(this,result))
          .show();
      // Returning true means the app will settle the JsResult itself.
      return true;
    }
}
