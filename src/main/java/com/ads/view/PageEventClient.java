/*
 * Passes page start, finish and load errors from the web view on to the host's client, ignoring
 * any exception the client throws, and then lets the superclass run. Link handling always returns
 * true, so the web view never follows a link on its own. URLs with one of WebUtils' known prefixes
 * go to the client, and all others are loaded explicitly into the same view.
 */
package com.ads.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

final class PageEventClient extends PlainWebViewClient {
	private CustomWebView host;

	PageEventClient(CustomWebView webView) {
		super();
		host = webView;
	}

	public final void onPageFinished(WebView webView, String url) {
		if (host.client != null) {
			try {
				host.client.onPageFinished();
			} catch (Exception e) {
			}
		}
		super.onPageFinished(webView, url);
	}

	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		if (host.client != null) {
			try {
				host.client.onPageStarted();
			} catch (Exception e) {
			}
		}
		super.onPageStarted(webView, url, favicon);
	}

	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		if (host.client != null) {
			try {
				host.client.onErrorCode(errorCode);
			} catch (Exception e) {
			}
		}
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	/**
	 * With a known prefix and no client, the URL is dropped and nothing loads it.
	 */
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (WebUtils.hasKnownPrefix(url)) {
			if (host.client != null) {
				try {
					host.client.onUrlRequested(url);
				} catch (Exception e) {
				}
			}
		} else {
			webView.loadUrl(url);
		}
		return true;
	}

}
