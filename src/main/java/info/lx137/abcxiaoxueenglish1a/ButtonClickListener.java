/*
 * Routes taps on the Learning screen's images by view id, reading and writing that instance's
 * views, page number, media player and recorder directly. Paging changes the shared static page
 * number and then reloads the lesson. Replay and recording playback first tear down any existing
 * player, so only one plays at a time. Recording spans two taps: one starts it, and the other
 * stops the recorder and plays the file it wrote.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Handles every clickable image on the Learning page. It casts the clicked view to ImageView, so
 * only ImageViews may be registered here.
 */
final class ButtonClickListener implements View.OnClickListener {
	final Learning learning;

	ButtonClickListener(Learning learning) {
		this.learning = learning;
	}

	public final void onClick(View view) {
		switch (((ImageView) view).getId()) {
		case R.id.back_home:
			learning.loadLesson();
			learning.finish();
			break;
		case R.id.menu_home:
			Intent intent = new Intent();
			intent.setClass(learning, AlphabetList.class);
			learning.startActivity(intent);
			learning.finish();
			com.b.a.a_2.a(learning.context, "menuOnClick");
			break;

		case R.id.book_view:
			// textShown 0 means the text is hidden and listen/replay are shown. 1 means the text and
			// the paging buttons are shown. Any nonzero value counts as shown.
			if (learning.textShown == 0) {
				learning.inputText.setVisibility(View.VISIBLE);
				learning.textShown = 1;
				learning.replayButton.setVisibility(View.GONE);
				learning.listenButton.setVisibility(View.GONE);
				learning.nextButton.setVisibility(View.VISIBLE);
				learning.prevButton.setVisibility(View.VISIBLE);
			} else {
				learning.inputText.setVisibility(View.GONE);
				learning.textShown = 0;
				learning.listenButton.setVisibility(View.VISIBLE);
				learning.replayButton.setVisibility(View.VISIBLE);
				learning.nextButton.setVisibility(View.GONE);
				learning.prevButton.setVisibility(View.GONE);
			}
			com.b.a.a_2.a(learning.context, "bookOnClick");
			break;
		case R.id.button_pre_page:
			// Pages wrap within 1 to 42, so from page 1 the previous button goes to 42. A value
			// outside that range is left unchanged before the reload.
			if ((Learning.currentPage > 1) && (Learning.currentPage <= 42))
				Learning.currentPage = (Learning.currentPage - 1);
			else if (Learning.currentPage == 1)
				Learning.currentPage = 42;

			learning.loadLesson();
			break;
		case R.id.button_next_page:

			// From page 42 the next button wraps to 1, while page 5 becomes 6. A page of 0 or
			// below stays as it is.
			if ((Learning.currentPage > 0) && (Learning.currentPage < 42))
				Learning.currentPage = (Learning.currentPage + 1);
			else if (Learning.currentPage == 42)
				Learning.currentPage = 1;

			learning.loadLesson();
			break;
		case R.id.button_replay:
			learning.vibrator.vibrate(120L);
			// The file name is built from the page number, so page 7 looks for a7.3gp in the audio
			// directory. If that file is absent, a toast is shown and nothing plays.
			if ((new File(learning.audioDir + "a" + Learning.currentPage
					+ ".3gp")).exists()) {
				// The previous player is stopped, reset and released before it is replaced, so its
				// resources are freed and two sounds do not overlap.
				if (learning.soundPlayer != null) {
					if (learning.soundPlayer.isPlaying())
						learning.soundPlayer.stop();
					learning.soundPlayer.reset();
					learning.soundPlayer.release();
					learning.soundPlayer = null;
				}
				learning.soundPlayer = MediaPlayer.create(
						learning,
						Uri.parse("file://" + learning.audioDir + "a"
								+ Learning.currentPage + ".3gp"));
				learning.soundPlayer.start();
			} else {
				Toast.makeText(learning.getApplicationContext(),
						R.string.normal_audio_notfound, Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.button_listen:
			learning.playSegmentAt(-1, -1);
			break;
		case R.id.button_zoom_out:
			learning.vibrator.vibrate(120L);
			// Starting the recorder hides the record button and shows the hint and speak buttons,
			// so the speak case below is the expected next tap.
			learning.startRecording();
			learning.recordButton.setVisibility(View.GONE);
			learning.hintButton.setVisibility(View.VISIBLE);
			learning.speakButton.setVisibility(View.VISIBLE);
			break;
		case R.id.button_speak:
			learning.vibrator.vibrate(120L);
			// This case relies on the record tap having started the recorder. The recorder is
			// released here, so a new recording needs startRecording again.
			learning.recorder.stop();
			learning.recorder.release();
			learning.hintButton.setVisibility(View.GONE);
			learning.recordButton.setVisibility(View.VISIBLE);
			learning.speakButton.setVisibility(View.VISIBLE);

			Log.i("abc", "player mp3Path=" + learning.recordPath);
			if (learning.soundPlayer != null) {
				if (learning.soundPlayer.isPlaying())
					learning.soundPlayer.stop();
				learning.soundPlayer.reset();
				learning.soundPlayer.release();
				learning.soundPlayer = null;
			}
			learning.soundPlayer = MediaPlayer.create(learning,
					Uri.parse("file://" + learning.recordPath));
			learning.soundPlayer.start();
			break;
		}
	}
}
