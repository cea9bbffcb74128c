package info.lx137.abcxiaoxueenglish1a;

/**
 * Ends playback and hides the highlight, only while a player exists and playState is 1.
 */
final class StopPlaybackTask implements Runnable {
	final Learning testing;

	StopPlaybackTask(Learning testing) {
		this.testing = testing;
	}

	public final void run() {
		if ((testing.soundPlayer != null) & (testing.playState == 1)) {
			testing.resetPlayState();
			testing.soundPlayer.stop();
			testing.soundPlayer.reset();
			testing.soundPlayer.release();
			testing.soundPlayer = null;
			// A zero-size layout hides the highlight.
			testing.highlightView.layout(0, 0, 0, 0);
		}
	}
}
