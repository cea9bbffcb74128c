/*
 * Runnable that acts only when the shared player exists and the play state is 1. It resets that
 * state, stops and releases the player, and collapses the highlight view to zero size.
 */
package info.lx137.abcxiaoxueenglish1a;

final class StopPlaybackTask implements Runnable {
	final Learning learning;

	StopPlaybackTask(Learning learning) {
		this.learning = learning;
	}

	public final void run() {
		if ((learning.soundPlayer != null) & (learning.playState == 1)) {
			learning.resetPlayState();
			learning.soundPlayer.stop();
			learning.soundPlayer.reset();
			learning.soundPlayer.release();
			learning.soundPlayer = null;
			learning.highlightView.layout(0, 0, 0, 0);
		}
	}
}
