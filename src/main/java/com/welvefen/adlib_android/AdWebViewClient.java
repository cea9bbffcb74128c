/*
 * Drives the ad browser's WebView. After each page load it sets the owning activity's back and
 * forward buttons to enabled or disabled icons from the WebView history. On a link click it either
 * sends a URL with a given prefix to another activity through an Intent, or loads the URL in place
 * and attaches a download listener. Log text comes from the messages table, which is filled once
 * when the class loads.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {

	AdWebViewClient(AdBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView webView, String s) {
		// The built string is discarded, and AdLog.touch is called without it.
		new StringBuilder(AdWebViewClient.messages[0]).append(s).toString();
		AdLog.touch();
		// History is read after the load completes, so the button state includes the page that
		// just finished.
		if (webView.canGoBack()) {
			AdBrowser.getActivity(owner).backButton
					.setBackgroundDrawable(new BitmapDrawable(
							AdBrowser.getActivity(owner).backEnabledIcon));
		} else {
			AdBrowser.getActivity(owner).backButton
					.setBackgroundDrawable(new BitmapDrawable(
							AdBrowser.getActivity(owner).backDisabledIcon));
		}

		if (webView.canGoForward()) {
			AdBrowser.getActivity(owner).forwardButton
					.setBackgroundDrawable(new BitmapDrawable(
							AdBrowser.getActivity(owner).forwardEnabledIcon));
		} else {
			AdBrowser.getActivity(owner).forwardButton
					.setBackgroundDrawable(new BitmapDrawable(
							AdBrowser.getActivity(owner).forwardDisabledIcon));
		}
		super.onPageFinished(webView, s);
	}

	@Override
	public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
		super.onPageStarted(webView, s, bitmap);
		new StringBuilder(AdWebViewClient.messages[5]).append(s).toString();
		AdLog.touch();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {

		new StringBuilder(AdWebViewClient.messages[2]).append(url).toString();
		AdLog.touch();
		// indexOf equal to 0 means the URL starts with messages[1], and only such URLs leave the
		// WebView.
		if (url.indexOf(AdWebViewClient.messages[1]) == 0) {
			Intent intent = new Intent();
			intent.setAction(AdWebViewClient.messages[4]);
			intent.setData(Uri.parse(url));
			// Starts the target activity in a new task rather than on top of the browser's task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AdBrowser.getActivity(owner).startActivity(intent);
		} else {
			new StringBuilder(AdWebViewClient.messages[3]).append(url).toString();
			AdLog.touch();
			webView.loadUrl(url);

			// The listener is set again on every in-place load, and each call replaces the
			// previous one.
			webView.setDownloadListener(new AdDownloadListener(this));
		}
		// Returning true in both branches tells WebView this method handled the URL, so WebView
		// does not load it itself; the else branch loads it explicitly.
		return true;
	}

	final AdBrowser owner;

	static AdBrowser ownerOf(AdWebViewClient client) {
		return client.owner;
	}

	/**
	 * XORs each char in place with a five-key cycle indexed by position mod 5, then returns the
	 * interned result.
	 */
	private static String decrypt(char cs[]) {
		for (int i = 0; i < cs.length; i++) {
			int keychar;
			switch (i % 5) {
			case 0: // '\0'
				keychar = 73;
				break;

			case 1: // '\001'
				keychar = 92;
				break;

			case 2: // '\002'
				keychar = 99;
				break;

			case 3: // '\003'
				keychar = 90;
				break;

			default:
				keychar = 115;
				break;
			}
			cs[i] ^= keychar;
		}

		return (new String(cs)).intern();
	}

	/**
	 * For arrays shorter than two chars, the first char is XORed beforehand with 115, the same
	 * value as the cycle's last key.
	 */
	private static char[] toXorChars(String s) {
		char cs[] = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) (cs[0] ^ 115);
		}
		return cs;
	}

	private static final String messages[] = {
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars(""))};

}
