/*
 * Builds the whole browser screen in its constructor. The intent's data string is both the first
 * page loaded and the link that is shared. The web view is stored on the activity so the button
 * listeners can reach it. The layout is vertical: progress bar, web view filling the remaining
 * height, then a row of four image buttons.
 */
package com.welvefen.adlib_android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The in-app browser of an AdActivity: web view, progress bar and back, forward, reload, share.
 */
final class AdBrowser {
	final AdActivity activity;
	ProgressBar progressBar;
	Handler handler;

	AdBrowser(AdActivity activity) {
		this.activity = activity;
		String url = activity.getIntent().getDataString();
		activity.webView = new WebView(activity);
		activity.webView.setWebViewClient(new AdWebViewClient(this));
		activity.webView.setWebChromeClient(new ProgressChromeClient(this));
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		// Any message hides the progress bar; its contents are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				progressBar.setVisibility(View.GONE);
			}
		};
		activity.backButton = button(android.R.drawable.ic_media_previous, new BackClickListener(this));
		activity.forwardButton = button(android.R.drawable.ic_media_next, new ForwardClickListener(this));
		LinearLayout bar = new LinearLayout(activity);
		bar.addView(activity.backButton);
		bar.addView(activity.forwardButton);
		bar.addView(button(android.R.drawable.ic_menu_rotate, new ReloadClickListener(this)));
		bar.addView(button(android.R.drawable.ic_menu_share, new ShareClickListener(this, url)));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(progressBar);
		// A height of 0 with weight 1 lets the web view take all the space left between the
		// progress bar and the button row.
		layout.addView(activity.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		layout.addView(bar);
		activity.setContentView(layout);
		// Loading comes last, so the clients and views are in place before the first page event.
		activity.webView.loadUrl(url);
	}

	private View button(int icon, View.OnClickListener listener) {
		ImageView button = new ImageView(activity);
		button.setImageResource(icon);
		button.setOnClickListener(listener);
		return button;
	}

	static AdActivity getHost(AdBrowser browser) {
		return browser.activity;
	}

	static AdActivity getActivity(AdBrowser browser) {
		return getHost(browser);
	}
}
