/*
 * Sends every download a web page starts to a new Downloader, which fetches the URL and records
 * the result in the activity's download database.
 */
package com.welvefen.adlib_android;

import android.webkit.DownloadListener;

import com.welvefen.download.DownloadSettings;
import com.welvefen.download.Downloader;

final class AdDownloadListener implements DownloadListener {
	final AdWebViewClient owner;

	AdDownloadListener(AdWebViewClient client) {
		this.owner = client;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used; the user agent, disposition, MIME type and length are ignored.
		AdActivity activity = AdBrowser.getActivity(AdWebViewClient.ownerOf(owner));
		Downloader.create(activity, null, AdActivity.databaseOf(activity), DownloadSettings.getOptions()).start(url);
	}
}
