/*
 * Seek bar listener for the brightness page.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * Moving the bar sets the window's brightness to progress/255, writes the progress to the system
 * SCREEN_BRIGHTNESS (read when the page opens) and stores it as "brightness".
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BrightnessActivity activity;

	BrightnessSeekListener(BrightnessActivity activity) {
		this.activity = activity;
	}

	/**
	 * fromUser is not checked, so setting the progress from code changes the brightness just as a
	 * drag does.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// A progress of 128 gives 128 / 255, about 0.50, for this window only.
		params.screenBrightness = progress / 255.0F;
		activity.getWindow().setAttributes(params);
		// Writing system settings needs the write-settings permission; without it putInt throws a
		// SecurityException.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
		// commit writes to disk synchronously on every step of the bar, on the main thread.
		activity.getSharedPreferences("survey", Context.MODE_PRIVATE).edit()
				.putInt("brightness", progress).commit();
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
