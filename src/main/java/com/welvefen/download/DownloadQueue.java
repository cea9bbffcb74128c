package com.welvefen.download;

import android.content.Context;

/**
 * getInstance returns one shared instance for any context; reset and resume do nothing.
 */
public class DownloadQueue {
	private static final DownloadQueue queue = new DownloadQueue();

	public static void reset() {
	}

	public static DownloadQueue getInstance(Context context) {
		return queue;
	}

	public void resume() {
	}
}
