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
	final Learning testing;

	ButtonClickListener(Learning testing) {
		this.testing = testing;
	}

	public final void onClick(View view) {
		switch (((ImageView) view).getId()) {
		case R.id.back_home:
			testing.loadLesson();
			testing.finish();
			break;
		case R.id.menu_home:
			Intent localIntent2 = new Intent();
			localIntent2.setClass(testing, AlphabetList.class);
			testing.startActivity(localIntent2);
			testing.finish();
			com.b.a.a_2.a(testing.context, "menuOnClick");
			break;

		case R.id.book_view:
			// lastIndex 0 means the text is hidden and listen/replay are shown. 1 means the text and
			// the paging buttons are shown. Any nonzero value counts as shown.
			if (testing.lastIndex == 0) {
				testing.inputText.setVisibility(View.VISIBLE);
				testing.lastIndex = 1;
				testing.replayButton.setVisibility(View.GONE);
				testing.listenButton.setVisibility(View.GONE);
				testing.nextButton.setVisibility(View.VISIBLE);
				testing.prevButton.setVisibility(View.VISIBLE);
			} else {
				testing.inputText.setVisibility(View.GONE);
				testing.lastIndex = 0;
				testing.listenButton.setVisibility(View.VISIBLE);
				testing.replayButton.setVisibility(View.VISIBLE);
				testing.nextButton.setVisibility(View.GONE);
				testing.prevButton.setVisibility(View.GONE);
			}
			com.b.a.a_2.a(testing.context, "bookOnClick");
			break;
		case R.id.button_pre_page:
			// Pages run from 1 to 42 and wrap, so going back from 1 lands on 42. A value outside
			// that range is left as is and reloaded.
			if ((Learning.currentPage > 1) && (Learning.currentPage <= 42))
				Learning.currentPage = (Learning.currentPage - 1);
			else if (Learning.currentPage == 1)
				Learning.currentPage = 42;

			testing.loadLesson();
			break;
		case R.id.button_next_page:

			// Going forward wraps too, e.g. 41 -> 42 -> 1.
			if ((Learning.currentPage > 0) && (Learning.currentPage < 42))
				Learning.currentPage = (Learning.currentPage + 1);
			else if (Learning.currentPage == 42)
				Learning.currentPage = 1;

			testing.loadLesson();
			break;
		case R.id.button_replay:
			testing.vibrator.vibrate(120L);
			// Audio for page n is a file named "a" + n + ".3gp" in audioDir, e.g. a7.3gp for page
			// 7. audioDir must end with a separator.
			if ((new File(testing.audioDir + "a" + Learning.currentPage
					+ ".3gp")).exists()) {
				// The old player is stopped and released before a new one is made, so only one
				// plays and its resources are freed.
				if (testing.soundPlayer != null) {
					if (testing.soundPlayer.isPlaying())
						testing.soundPlayer.stop();
					testing.soundPlayer.reset();
					testing.soundPlayer.release();
					testing.soundPlayer = null;
				}
				testing.soundPlayer = MediaPlayer.create(
						testing,
						Uri.parse("file://" + testing.audioDir + "a"
								+ Learning.currentPage + ".3gp"));
				testing.soundPlayer.start();
			} else {
				Toast.makeText(testing.getApplicationContext(),
						R.string.normal_audio_notfound, Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.button_listen:
			testing.playSegmentAt(-1, -1);
			break;
		case R.id.button_zoom_out:
			testing.vibrator.vibrate(120L);
			testing.startRecording();
			testing.zoomOutButton.setVisibility(android.view.View.GONE);
			testing.hintButton.setVisibility(android.view.View.VISIBLE);
			testing.speakButton.setVisibility(android.view.View.VISIBLE);
			break;
		case R.id.button_speak:
			testing.vibrator.vibrate(120L);
			testing.recorder.stop();
			testing.recorder.release();
			testing.hintButton.setVisibility(android.view.View.GONE);
			testing.zoomOutButton.setVisibility(android.view.View.VISIBLE);
			testing.speakButton.setVisibility(android.view.View.VISIBLE);

			Log.i("abc", "player mp3Path=" + testing.recordPath);
			// Same teardown as replay, so the recording replaces whatever was playing.
			if (testing.soundPlayer != null) {
				if (testing.soundPlayer.isPlaying())
					testing.soundPlayer.stop();
				testing.soundPlayer.reset();
				testing.soundPlayer.release();
				testing.soundPlayer = null;
			}
			testing.soundPlayer = MediaPlayer.create(testing,
					Uri.parse("file://" + testing.recordPath));
			testing.soundPlayer.start();
			break;
		}
	}
}
