/*
 * Worker thread for one ad load of a layout. It checks permissions, then gets a base URL from the
 * shared cache or by fetching and parsing an ad info response. It stores the built request URL on
 * the layout and posts a RefreshTask to the layout's handler. All layout state goes through
 * AdLayout's static accessors.
 */
package com.ads.view;

import android.content.Context;
import android.os.Handler;

/**
 * Fetches an ad off the UI thread. Missing permissions fail the layout for good; a failed fetch
 * only clears the loading flag, so the next refresh tries again.
 */
final class LoadThread extends Thread {

	private AdLayout host;

	LoadThread(final AdLayout host) {
		this.host = host;
	}

	/**
	 * Unless a cached base URL is still valid, the ad info request goes through each prefix in turn
	 * until one is read; the parsed answer is the base URL. The request URL built on it becomes the
	 * pending URL, which the UI thread then loads.
	 */
	@Override
	public final void run() {
		final Context context = AdLayout.getLayoutContext(this.host);
		if (!AdLayout.checkPermissions(context)) {
			AdLayout.failLayout(this.host);
			return;
		}
		String base = AdLayout.getCachedResponse();
		if (base == null) {
			CacheEntry response = null;
			// An entry built from its key alone, with position 0, is a fetch failure.
			for (int index = 0; index < AdLayout.getPrefixes().length && (response == null || response.position == 0); ++index) {
				AdLayout.setLocaleIndex(this.host, index);
				final String info = AdLayout.buildAdInfoFor(this.host);
				if (info == null) {
					// A null info string ends the search early; any failed entry from before stays
					// in response.
					break;
				}
				response = ResponseFetcher.resolveResponse(context, info);
			}
			if (response != null && response.position != 0) {
				base = AdLayout.parseResponse(this.host, response);
			}
			if (base != null) {
				AdLayout.setCachedResponse(base);
				AdLayout.setLastLoadTime(System.currentTimeMillis());
			}
		}
		// A layout destroyed during the fetch loads nothing, though a freshly fetched base URL
		// stays cached.
		if (base == null || AdLayout.isDestroyed(this.host)) {
			AdLayout.clearLoading(this.host);
			return;
		}
		AdLayout.setPendingUrl(this.host, AdLayout.buildRequestUrlFor(this.host, base));
		AdLayout.markReady(this.host);
		final Handler handler = AdLayout.getLayoutHandler(this.host);
		// With no handler, the layout is still marked ready, but no RefreshTask is posted.
		if (handler != null) {
			handler.post(new RefreshTask(this.host));
		}
	}
}
