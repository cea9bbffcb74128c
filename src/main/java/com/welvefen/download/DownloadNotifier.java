package com.welvefen.download;

import android.content.Context;

/**
 * Hands out one shared instance for any context; update does nothing.
 */
public class DownloadNotifier {
	private static final DownloadNotifier notifier = new DownloadNotifier();

	public static DownloadNotifier getInstance(Context context) {
		return notifier;
	}

	public void update() {
	}
}
