/*
 * Copies WebView load progress into the owner's progress bar. From 90 on, it sends message 0 to
 * the owner's handler. If AdActivity is ready, it is also reset, and when AdConfig is not loaded
 * it is bound to the browser's activity and shown.
 */
package com.welvefen.adlib_android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(AdBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		super.onProgressChanged(webView, progress);
		owner.progressBar.setProgress(progress);
		// This branch runs on every update at or above 90, so the handler may get message 0 more
		// than once per page.
		if (progress >= 90) {
			owner.handler.sendEmptyMessage(0);
			if (AdActivity.isReady()) {
				AdActivity.reset();
				if (!AdConfig.isLoaded()) {
					AdActivity activity = AdBrowser.getActivity(owner);
					AdActivity.bindTo(AdBrowser.getActivity(owner));
					activity.show();
				}
			}
		}
	}

	final AdBrowser owner;
}
