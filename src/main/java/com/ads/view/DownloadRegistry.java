/*
 * Keeps one synchronized, process-wide map of DownloadThread tasks and derives short file keys
 * from url digests. release builds the key path under the files directory. If that path is
 * present, it removes the thread and clears its running flag, which ends the thread's read loop
 * before its next read.
 */
package com.ads.view;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import strings.ResourceStrings;

final class DownloadRegistry {

	private static Map tasks = Collections.synchronizedMap(new HashMap());

	static final String hashKey(final String url) {
		return digestKey(url);
	}

	static final Map getTasks() {
		return tasks;
	}

	static final void release(final Context context, final String url) {
		final String key = digestKey(url);
		final String keyPath = new File(context.getFilesDir() + ResourceStrings.get(186) + key).getAbsolutePath();
		synchronized (tasks) {
			if (tasks.containsKey(keyPath)) {
				final DownloadThread task = (DownloadThread) tasks.remove(keyPath);
				task.running = false;
			}
		}
	}

	/**
	 * Keys are the first 8 characters of WebUtils.digestHex(url).
	 */
	private static String digestKey(final String url) {
		final String md5HexString = WebUtils.digestHex(url);
		return md5HexString.substring(0, 8);
	}
}
