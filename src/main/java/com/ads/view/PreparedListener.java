package com.ads.view;

import android.media.MediaPlayer;

/**
 * Once MediaPlayer is prepared, sizes the player's surface to the video dimensions, starts
 * playback and reports state 1 to any StateNotifier.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {

	private VideoPlayer player;

	PreparedListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.player.surface.setFixedSize(this.player.videoWidth, this.player.videoHeight);
		this.player.surface.start();
		if (this.player.callback != null) {
			this.player.callback.notifyState(1);
		}
	}
}
