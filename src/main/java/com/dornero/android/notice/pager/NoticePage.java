/*
 * Wraps a WebView that renders one notice's HTML. create builds the page. Non-empty content is
 * inserted into a template read from the app's assets, while null or empty content loads the
 * built-in placeholder page. Links and load errors are handled by NoticePageClient.
 */
package com.dornero.android.notice.pager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 公告页
 */
public final class NoticePage extends RelativeLayout {

	String tag = "NoticePage";
	/** 此为公告内嵌页面即当该页面没有网页时显示的的html内容。 **/
	private final String html = "" + "<html>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" + "<body>"
			+ "<center>" + "<b><p>暂无公告</p></b>" + "<center>" + "</body></html>";
	Context context;

	private NoticePage(Context context, String html) {
		super(context);
		this.context = context;
		float density = DeviceInfo.getDensity(context);

		// set margin
		int padding = (int) (5 * density);
		// At density 2 this is 10 px on the left, top and right, with no bottom padding.
		setPadding(padding, padding, padding, 0);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.TRANSPARENT);

		// create web view
		WebView webView = new WebView(context);
		webView.setFocusable(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new NoticePageClient(this));
		if (!TextUtils.isEmpty(html)) {
			// 将公告内容嵌入模板页后加载
			webView.loadData(buildHtml(html), "text/html; charset=UTF-8", "utf-8");
		} else {
			webView.loadData(this.html, "text/html; charset=UTF-8", "utf-8");
		}
		// A transparent WebView lets the dialog's background show through.
		webView.setBackgroundColor(0x00000000);
		addView(webView);
	}

	public static NoticePage create(Context context, String html) {
		return new NoticePage(context, html);
	}

	/**
	 * Reads the whole template in 1024-byte chunks and puts the content after its body tag;
	 * returns null if the asset cannot be read.
	 */
	private String buildHtml(String content) {
		String html = null;
		InputStream is = null;
		try {
			is = context.getAssets().open("skynet/notice/index.html");
			byte[] buffer = new byte[1024];
			int len = is.read(buffer);
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			// read returns -1 at the end of the stream, which ends the loop.
			while (len > 0) {
				os.write(buffer, 0, len);
				len = is.read(buffer);
			}
			html = os.toString();
			// String.replace changes every <body> occurrence, and a template without one shows no
			// content; the bytes are decoded with the platform default charset.
			html = html.replace("<body>", "<body>" + content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.debug(tag, "html=" + html);
		return html;

	}
}
