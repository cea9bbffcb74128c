/*
 * Seek bar listener for the font page.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Moving the bar resizes the preview in pixels and hands the new size back as "font" with result
 * code 4. FontActivity.onStop saves it.
 */
final class FontSeekListener implements SeekBar.OnSeekBarChangeListener {
	final FontActivity activity;

	FontSeekListener(FontActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.fontSize = progress;
		// COMPLEX_UNIT_PX makes the progress a raw pixel size, so 50 gives 50 px, not scaled by
		// screen density or by the user's font scale.
		activity.previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
		activity.resultIntent.putExtra("font", progress);
		// The result is set again on every move, so the last position is the one returned when the
		// page closes.
		activity.setResult(4, activity.resultIntent);
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
