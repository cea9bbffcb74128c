/*
 * Reports MediaPlayer completion to the player's StateNotifier as state 3, and does nothing when
 * no callback is set.
 */
package com.ads.view;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	private VideoPlayer player;

	CompletionListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (this.player.callback != null) {
			this.player.callback.notifyState(3);
		}
	}
}
