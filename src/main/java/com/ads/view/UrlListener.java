package com.ads.view;

/**
 * Receives the message strings that VideoPlayer broadcasts to its listeners.
 */
interface UrlListener {
	void onUrlChanged(String url);
}
