/*
 * Polls a video surface every 50 ms on its own thread. It pauses playback when the playhead nears
 * the buffered percentage and restarts it once buffering has pulled far enough ahead. The loop
 * ends when running is cleared or buffering reaches 100 percent, and in the second case it
 * restarts the player first if this thread had paused it.
 */
package com.ads.view;

final class ProgressMonitor extends Thread {
	private VideoSurface player;
	boolean running = false;
	private boolean thresholdReached = false;
	/**
	 * With margin 10, a pause happens above bufferPercent - 10 and a resume below bufferPercent -
	 * 20. For example, at buffer 60 playback pauses past 50 and resumes under 40.
	 */
	private int margin = 10;

	ProgressMonitor(VideoSurface surface) {
		super();
		player = surface;
	}

	public final void run() {
		running = true;
		while (true) {
			if (running) {
				try {
					sleep(50);
					if (player.bufferPercent >= 0) {
						if (player.bufferPercent < 100) {
							int pos = player.isPlayable() ? player.mediaPlayer.getCurrentPosition() : 0;
							// The duration is cached in bufferLevel after the first read, and
							// reset to -1 while the player is not playable.
							int dur = player.isPlayable() ? (player.bufferLevel > 0 ? player.bufferLevel : (player.bufferLevel = player.mediaPlayer.getDuration())) : (player.bufferLevel = -1);
							int level = pos * 100 / dur;
							// pause when playback gets close to the buffered part, resume once enough is buffered again
							if ((level > player.bufferPercent - margin) && !thresholdReached) {
								player.pause();
								thresholdReached = true;
							} else if ((level < player.bufferPercent - (margin << 1)) && thresholdReached) {
								player.start();
								thresholdReached = false;
							}
						} else {
							if (thresholdReached) {
								player.start();
							}
							break;
						}
					}
				} catch (Throwable throwable) {
				}
			} else {
				break;
			}
		}
	}
}
