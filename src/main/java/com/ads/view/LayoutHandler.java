/*
 * Copies the host's width and height fields into its layout params whenever any message arrives,
 * ignoring the message contents. The resize runs on the thread whose looper this handler was
 * created on.
 */
package com.ads.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class LayoutHandler extends Handler {
	private CustomWebView host;

	LayoutHandler(CustomWebView webView) {
		super();
		host = webView;
	}

	public final void handleMessage(Message msg) {
		ViewGroup.LayoutParams lp = host.getLayoutParams();
		lp.width = host.width;
		lp.height = host.height;
		host.setLayoutParams(lp);
	}
}
