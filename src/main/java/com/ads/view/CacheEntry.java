/*
 * Holds a string key with a position and a length. Both numbers stay zero when the entry is built
 * from the key alone, and toString prints all three between ResourceStrings labels.
 */
package com.ads.view;

import strings.ResourceStrings;

final class CacheEntry {

	String key;
	long position;
	long length;

	CacheEntry(final String key) {
		this.key = key;
	}

	CacheEntry(final String key, final long position, final long length) {
		this.key = key;
		this.position = position;
		this.length = length;
	}

	@Override
	public final String toString() {
		return ResourceStrings.get(1044) + this.position + ResourceStrings.get(1057) + this.length + ResourceStrings.get(1069) + this.key;
	}
}
