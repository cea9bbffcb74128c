package com.ads.view;

import android.media.MediaPlayer;

/**
 * Reports any MediaPlayer error to the StateNotifier as state 4. It returns false, leaving the
 * error unhandled.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {

	private VideoPlayer player;

	ErrorListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (this.player.callback != null) {
			this.player.callback.notifyState(4);
		}
		return false;
	}
}
