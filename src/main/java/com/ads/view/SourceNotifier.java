package com.ads.view;

import strings.ResourceStrings;

/**
 * Finds a url's index in the player's url list, ignoring case, with the first match winning. It
 * then sends listeners a message built from the tag, that index and 0. It returns silently on a
 * null url, an empty url list, an empty tag, or an unmatched url.
 */
final class SourceNotifier {

	final VideoPlayer player;

	SourceNotifier(final VideoPlayer player) {
		this.player = player;
	}

	public final void notifyIndex(final String url) {
		if (url == null) {
			return;
		}
		if (this.player.urls == null || this.player.urls.length <= 0) {
			return;
		}
		if (this.player.tag == null || this.player.tag.length() <= 0) {
			return;
		}
		int currentIndex = -1;
		for (int index = 0; index < this.player.urls.length; ++index) {
			if (url.equalsIgnoreCase(this.player.urls[index])) {
				currentIndex = index;
				break;
			}
		}
		if (currentIndex >= 0) {
			final String callback = ResourceStrings.get(170) + this.player.tag + ResourceStrings.get(182) + currentIndex + ResourceStrings.get(25) + "0"
					+ ResourceStrings.get(184);
			VideoPlayer.notifyListeners(this.player, callback);
		}
	}
}
