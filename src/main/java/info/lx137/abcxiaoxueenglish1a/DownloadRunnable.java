/*
 * Runnable whose run calls Learning.downloadAudio on whichever thread executes it.
 */
package info.lx137.abcxiaoxueenglish1a;

/**
 * Fetches the unit's audio off the main thread.
 */
final class DownloadRunnable implements Runnable {
	final Learning learning;

	DownloadRunnable(Learning learning) {
		this.learning = learning;
	}

	public final void run() {
		learning.downloadAudio();
	}
}
