package com.ads.view;

import strings.ResourceStrings;

/**
 * Sends all player listeners a message built from the tag, the current index and the given state.
 * player must be set first; with no tag, it sends nothing.
 */
final class StateNotifier {

	VideoPlayer player;

	final void notifyState(final int state) {
		if (this.player.tag != null) {
			final String callback = ResourceStrings.get(170) + this.player.tag + ResourceStrings.get(182) + this.player.currentIndex + ResourceStrings.get(25) + state
					+ ResourceStrings.get(184);
			VideoPlayer.notifyListeners(this.player, callback);
		}
	}
}
