package com.ads.view;

import android.content.Context;

import strings.ResourceStrings;

/**
 * The first construction creates one shared KeyValueStore named from ResourceStrings. Static put
 * relies on that construction, and setListener ignores null.
 */
final class StatsManager {

	static KeyValueStore database;
	private UrlListener listener;

	StatsManager(final Context context) {
		if (database == null) {
			database = new KeyValueStore(context, ResourceStrings.get(2070));
		}
	}

	static int put(final String key, final String value) {
		return database.put(key, value);
	}

	final void setListener(final UrlListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}
}
