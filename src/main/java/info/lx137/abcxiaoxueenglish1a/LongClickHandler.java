/*
 * Long-press listener that switches the reader between modes.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.view.View;

/**
 * A long press switches between learn mode (0) and quiz mode (1). Entering quiz mode vibrates and
 * plays the first random segment.
 */
final class LongClickHandler implements View.OnLongClickListener {
	final Learning learning;

	LongClickHandler(Learning learning) {
		this.learning = learning;
	}

	public final boolean onLongClick(View view) {
		if (learning.learningMode == 0) {
			learning.learningMode = 1;
			learning.vibrator.vibrate(120L);
			learning.playRandomSegment();
		} else {
			learning.learningMode = 0;
		}
		// Returning true consumes the long press, so no click follows when the finger lifts.
		return true;
	}
}
