/*
 * Wraps an AdDatabase so that download rows can be deleted by id. Every getInstance call builds a
 * new manager and ignores its context, listener, settings and key, and resume does nothing.
 */
package com.welvefen.download;

import android.content.Context;

import com.welvefen.adlib_android.AdDatabase;

public class DownloadManager {
	private final AdDatabase database;

	private DownloadManager(AdDatabase database) {
		this.database = database;
	}

	public static DownloadManager getInstance(Context context, Object listener, AdDatabase database, DownloadSettings settings) {
		return new DownloadManager(database);
	}

	public static DownloadManager getInstance(String key) {
		return new DownloadManager(null);
	}

	/**
	 * deleteItemById takes a Long, so the int id is boxed to one.
	 */
	public void remove(int id) {
		database.deleteItemById(Long.valueOf(id));
	}

	public void resume() {
	}
}
