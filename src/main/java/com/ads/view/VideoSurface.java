package com.ads.view;

import android.media.MediaPlayer;
import android.view.SurfaceView;

/**
 * SurfaceView that owns a MediaPlayer and tracks an integer state. start sets 3, pause sets 4 and
 * release resets it to 0. States -1, 0, 1 and 5 are not playable. While playedOnce is false, each
 * start replaces the ProgressMonitor. onMeasure fits the video aspect ratio inside the fixed size
 * or the default size.
 */
final class VideoSurface extends SurfaceView {

	int bufferLevel;
	int bufferPercent;
	int videoWidth;
	int videoHeight;
	int state;
	MediaPlayer mediaPlayer;
	private boolean playedOnce;
	private int fixedWidth;
	private int fixedHeight;
	private ProgressMonitor ticker;

	protected VideoSurface() {
		super(null);
	}

	private void stopTicker() {
		if (this.ticker != null) {
			// Clearing running tells the monitor to stop. Dropping the reference lets a later
			// start create a fresh one.
			this.ticker.running = false;
			this.ticker = null;
		}
	}

	final void release() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.state = 0;
		}
		stopTicker();
	}

	final void setFixedSize(final int width, final int height) {
		this.fixedWidth = width;
		this.fixedHeight = height;
		// A zero or negative dimension is stored but not applied, and onMeasure then ignores the
		// fixed size.
		if (this.fixedWidth > 0 && this.fixedHeight > 0) {
			this.getHolder().setFixedSize(this.fixedWidth, this.fixedHeight);
		}
	}

	final void start() {
		if (this.isPlayable()) {
			this.mediaPlayer.start();
			this.state = 3;
			if (!this.playedOnce) {
				this.stopTicker();
				this.ticker = new ProgressMonitor(this);
				this.ticker.start();
			}
		}
	}

	final void pause() {
		if (this.isPlayable() && this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
			this.state = 4;
		}
	}

	final boolean isPlayable() {
		return this.mediaPlayer != null && this.state != -1 && this.state != 0 && this.state != 1 && this.state != 5;
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width;
		int height;
		if (this.fixedWidth > 0 && this.fixedHeight > 0) {
			width = this.fixedWidth;
			height = this.fixedHeight;
		} else {
			width = getDefaultSize(this.videoWidth, widthMeasureSpec);
			height = getDefaultSize(this.videoHeight, heightMeasureSpec);
		}
		if (this.videoWidth > 1 && this.videoHeight > 1 && width > 1 && height > 1) {
			// Example: a 640x360 video in 400x400 gives 256000 > 144000, so height becomes
			// 360*400/640 = 225. The second test then finds equality, and width stays 400.
			if (this.videoWidth * height > this.videoHeight * width) {
				height = this.videoHeight * width / this.videoWidth;
			}
			if (this.videoWidth * height < this.videoHeight * width) {
				width = this.videoWidth * height / this.videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}
}
