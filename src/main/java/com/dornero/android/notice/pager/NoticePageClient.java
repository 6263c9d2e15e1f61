/*
 * Handles the notice WebView's errors and links. SSL errors cancel the load, and load errors are
 * logged and shown as a toast. Links starting with http or https are handed to another app.
 */
package com.dornero.android.notice.pager;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.util.LogUtil;
import com.dornero.android.notice.NoticePlugin;

final class NoticePageClient extends WebViewClient {
    final NoticePage page;

    NoticePageClient(NoticePage page) {
        this.page = page;
    }

    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.debug(page.tag, "onReceivedSslError:" + error.toString());
        // SSL错误，取消加载
        handler.cancel();
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // 加载网页出错，提示错误信息
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.error(page.tag, "onReceivedSslError:" + errorCode + "  description:" + description + "  failingUrl:" + failingUrl);
        // The toast shows the WebView's own error description after an error: prefix.
        NoticePlugin.getInstance().makeToast("error:"+description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.info(page.tag, "loadUrl:" + url);
        // http链接交给外部浏览器打开
        if (url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            page.context.startActivity(intent);
        	return true;
        } else {
			return super.shouldOverrideUrlLoading(view, url);
		}

    }

}
