/*
 * Prepares web views by turning on JavaScript, setting UTF-8 as the default text encoding and
 * keeping page loads inside the view, and wraps HTML fragments in a page sized to the device.
 */
package com.qualeria.jiading.culture.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ViewUtil {

	public static void setWebViewSettings(WebView webView, Context context) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient());
	}

	/** 包装HTML正文，图片宽度不超过屏幕 */
	public static String initContent(String html, Context context) {
		// A null body gives an empty page body rather than the text null.
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<style>img{max-width:100% !important;height:auto !important;}</style></head><body>"
				+ (html == null ? "" : html) + "</body></html>";
	}
}
