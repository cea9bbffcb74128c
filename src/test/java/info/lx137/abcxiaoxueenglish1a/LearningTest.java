/*
 * Drives the reader activity under Robolectric with simulated touches, clicks, keys and activity
 * results, and inspects its views, media players, recorder, dialogs and logs. Each test resets the
 * static page and the version field, creates the unit audio files when the test needs them, and
 * opens the page through open. Audio positions are checked against fake players whose tracks all
 * run 600 s. The download test serves files from a local HTTP server on port 18437.
 */
package info.lx137.abcxiaoxueenglish1a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.b.a.a_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import lessonserver.LessonAudioServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The reader page, started as the app starts it. Page 5 is "cat dog bird", unit 02, from 0 ms. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {
	/**
	 * The folder where the reader looks for the unit audio s01.mp3 to s10.mp3 and for recordings
	 * such as a3.3gp.
	 */
	private File audioDir;

	@Before
	public void setUp() {
		// Every source reports 600000 ms, so a seek to any segment stays inside the track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// currentPage is static and outlives each activity, so it is reset here; the first test
		// shows the page then comes from the saved count.
		Learning.currentPage = 1;
		// The last test sets this to 2 and expects an Update dialog; -1 keeps that dialog away in
		// every other test.
		a_2.newestVersionCode = -1;
		audioDir = new File(Environment.getExternalStorageDirectory(), "AudioRecorderLx/abcxiaoxueenglish1a/");
	}

	/**
	 * Creates empty audio files for all ten units, so opening a page never starts a download.
	 */
	private void haveAllAudio() throws Exception {
		audioDir.mkdirs();
		for (int unit = 1; unit <= 10; unit++) {
			// %02d pads the number, giving s01.mp3 to s10.mp3.
			new File(audioDir, String.format("s%02d.mp3", unit)).createNewFile();
		}
	}

	private static ActivityController<Learning> open(int position) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// A position of 0 leaves the extra out, so the reader falls back to the page saved in
		// preferences.
		if (position > 0) {
			intent.putExtra("position", position);
		}
		// setup drives the activity to resumed and visible, so views have their sizes before a
		// test touches them.
		return Robolectric.buildActivity(Learning.class, intent).setup();
	}

	private static void touch(View view, int action, long downTime, float x, float y) {
		// Every event of one gesture shares downTime, while its event time is the current clock,
		// so the view sees them as one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Taps the centre of region j (regions are 190 x 400 at x = 20 + 210 j, y = 300). */
	private static void tapRegion(Learning learning, int j) {
		View picture = learning.findViewById(R.id.picture);
		// The picture is mapped from a 640 x 1024 layout. For j = 1 the region spans 230 to 420,
		// its centre is 325, and x = 325 times the width over 640; 500 is 300 plus half of 400.
		float x = (115 + 210 * j) * picture.getWidth() / 640f;
		float y = 500 * picture.getHeight() / 1024f;
		long down = SystemClock.uptimeMillis();
		touch(picture, MotionEvent.ACTION_DOWN, down, x, y);
		touch(picture, MotionEvent.ACTION_UP, down, x, y);
		// Idling runs the work that the tap posted, such as starting playback and sizing the
		// highlight.
		ShadowLooper.idleMainLooper();
	}

	private static void swipe(Learning learning, float fromX, float toX) {
		View picture = learning.findViewById(R.id.picture);
		long down = SystemClock.uptimeMillis();
		touch(picture, MotionEvent.ACTION_DOWN, down, fromX, 200);
		// The sleeps space the events 20 ms apart, so the gesture has a duration and a direction
		// as well as a distance.
		SystemClock.sleep(20);
		touch(picture, MotionEvent.ACTION_MOVE, down, (fromX + toX) / 2, 200);
		SystemClock.sleep(20);
		touch(picture, MotionEvent.ACTION_UP, down, toX, 200);
	}

	private static MediaPlayer player(Learning learning, String name) throws Exception {
		// successPlayer and errorPlayer are private and read here by reflection, so renaming
		// either field breaks these tests.
		java.lang.reflect.Field field = Learning.class.getDeclaredField(name);
		field.setAccessible(true);
		return (MediaPlayer) field.get(learning);
	}

	private static int progress(Learning learning) {
		// The progress bar shows the current page number, which is how the tests read the page.
		return learning.<android.widget.ProgressBar>findViewById(R.id.progressBar).getProgress();
	}

	@Test
	public void opensThePageFromTheExtraOrTheSavedPageAndSavesIt() throws Exception {
		haveAllAudio();
		ActivityController<Learning> controller = open(13);
		Learning learning = controller.get();
		// Page 13 shows the text "mum / dad / baby" and the background page13.
		assertEquals(13, progress(learning));
		assertEquals("mum\ndad\nbaby", learning.inputText.getText().toString());
		assertEquals(R.drawable.page13,
				shadowOf(learning.findViewById(R.id.picture).getBackground()).getCreatedFromResId());
		// Pausing and stopping saves the page as "count" in the "survey" preferences.
		controller.pause().stop();
		assertEquals(13, learning.getSharedPreferences("survey", Context.MODE_PRIVATE).getInt("count", 0));
		MediaPlayer sound = learning.soundPlayer;
		controller.destroy();
		// Destroying the activity must release all three players, which leaves them in the END
		// state.
		for (MediaPlayer released : Arrays.asList(sound, player(learning, "successPlayer"), player(learning, "errorPlayer"))) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
		}

		// With the static page back at 1 and no extra, the reader can only reach 13 through the
		// saved count.
		Learning.currentPage = 1;
		assertEquals(13, progress(open(0).get()));
	}

	@Test
	public void pagingButtonsAndSwipesWrapAround() throws Exception {
		haveAllAudio();
		Learning learning = open(42).get();
		// The first click on the book view shows the paging buttons, as the book view test checks.
		learning.findViewById(R.id.book_view).performClick();
		// 42 is the last page, so next wraps to 1 and prev from 1 wraps back to 42.
		learning.nextButton.performClick();
		assertEquals(1, progress(learning));
		learning.prevButton.performClick();
		assertEquals(42, progress(learning));
		// A swipe from right to left goes forward and one from left to right goes back; from 42 a
		// second backward swipe reaches 41.
		swipe(learning, 300, 50);
		assertEquals(1, progress(learning));
		swipe(learning, 50, 300);
		assertEquals(42, progress(learning));
		swipe(learning, 50, 300);
		assertEquals(41, progress(learning));
	}

	@Test
	public void tapPlaysTheRegionsSegmentAndListenTheWholePage() throws Exception {
		haveAllAudio();
		Learning learning = open(6).get();
		tapRegion(learning, 1);
		assertTrue(learning.highlightView.getWidth() > 0);
		assertTrue(learning.soundPlayer.isPlaying());
		// Page 6's regions are 2000 ms apart from a start of 6000, so region 1 starts at 6000 +
		// 2000 = 8000.
		assertEquals(8000, learning.soundPlayer.getCurrentPosition());
		// After 2000 ms the segment is over: the player is released and set to null, and the
		// highlight collapses to zero width.
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertNull(learning.soundPlayer);
		assertEquals(0, learning.highlightView.getWidth());

		learning.listenButton.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(learning.soundPlayer.isPlaying());
		// Listen plays the whole page from its start at 6000 ms.
		assertEquals(6000, learning.soundPlayer.getCurrentPosition());
	}

	@Test
	public void bookViewTogglesTheTextAndTheHomeButtonsLeave() throws Exception {
		haveAllAudio();
		Learning learning = open(5).get();
		View book = learning.findViewById(R.id.book_view);
		// The first click shows the text and the paging buttons and hides listen; the second click
		// reverses all three.
		book.performClick();
		assertEquals(View.VISIBLE, learning.inputText.getVisibility());
		assertEquals(View.VISIBLE, learning.nextButton.getVisibility());
		assertEquals(View.GONE, learning.listenButton.getVisibility());
		book.performClick();
		assertEquals(View.GONE, learning.inputText.getVisibility());
		assertEquals(View.GONE, learning.prevButton.getVisibility());
		assertEquals(View.VISIBLE, learning.replayButton.getVisibility());

		// menu_home opens the unit list and finishes the reader, while back_home below only
		// finishes it.
		learning.findViewById(R.id.menu_home).performClick();
		assertEquals(AlphabetList.class.getName(),
				shadowOf(learning).getNextStartedActivity().getComponent().getClassName());
		assertTrue(learning.isFinishing());
		Learning other = open(5).get();
		other.findViewById(R.id.back_home).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void recordSpeakAndReplay() throws Exception {
		haveAllAudio();
		Learning learning = open(3).get();
		learning.replayButton.performClick();
		// With no a3.3gp yet, replay only shows the not-found toast.
		assertEquals(learning.getString(R.string.normal_audio_notfound), ShadowToast.getTextOfLatestToast());

		learning.recordButton.performClick();
		ShadowMediaRecorder recorder = shadowOf(learning.recorder.mediaRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// The recording for page 3 goes to a3.3gp in the audio folder.
		assertEquals(new File(audioDir, "a3.3gp").getPath(), new File(recorder.getOutputPath()).getPath());
		assertEquals(View.GONE, learning.recordButton.getVisibility());
		assertEquals(View.VISIBLE, learning.speakButton.getVisibility());

		learning.speakButton.performClick();
		// Speak ends the recording and releases the recorder, plays the page sound, and hides the
		// hint button.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertTrue(learning.soundPlayer.isPlaying());
		assertEquals(View.VISIBLE, learning.recordButton.getVisibility());
		assertEquals(View.GONE, learning.hintButton.getVisibility());

		// Once the recording exists, replay builds a new player for it instead of reusing the old
		// one.
		new File(audioDir, "a3.3gp").createNewFile();
		MediaPlayer first = learning.soundPlayer;
		learning.replayButton.performClick();
		assertNotEquals(first, learning.soundPlayer);
		assertTrue(learning.soundPlayer.isPlaying());
	}

	@Test
	public void quizPlaysRandomRegionsAndJudgesTheTaps() throws Exception {
		haveAllAudio();
		Learning learning = open(5).get();
		// A long click on the zoom button enters quiz mode; idling lets the first random segment
		// start.
		learning.findViewById(R.id.button_zoom_in).performLongClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, learning.learningMode);
		assertTrue(shadowOf((Vibrator) learning.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// Page 5 starts at 0 ms with 2000 ms segments, so position / 2000 is the region asked;
		// 4000 ms means region 2.
		int asked = learning.soundPlayer.getCurrentPosition() / 2000;

		// The region after the one asked, wrapping modulo 3, is always wrong, so the error sound
		// plays.
		tapRegion(learning, (asked + 1) % 3);
		assertTrue(player(learning, "errorPlayer").isPlaying());

		ArrayList<Integer> heard = new ArrayList<>(Arrays.asList(asked));
		// Each correct tap asks a region not heard yet, so after three taps every region has come
		// up once.
		for (int i = 0; i < 2; i++) {
			tapRegion(learning, asked);
			asked = learning.soundPlayer.getCurrentPosition() / 2000;
			assertFalse(heard.contains(asked));
			heard.add(asked);
		}
		assertFalse(player(learning, "successPlayer").isPlaying());
		tapRegion(learning, asked);
		// The success sound plays only after the last of the three regions is tapped correctly.
		assertTrue(player(learning, "successPlayer").isPlaying());

		// A long click on prev leaves quiz mode.
		learning.prevButton.performLongClick();
		assertEquals(0, learning.learningMode);
	}

	@Test
	public void longPressOnARegionChecksTheSpokenWord() throws Exception {
		haveAllAudio();
		Learning learning = open(5).get();
		View picture = learning.findViewById(R.id.picture);
		// x = 535 is the centre of region 2 (440 to 630), which is "bird" on page 5.
		float x = 535 * picture.getWidth() / 640f, y = 500 * picture.getHeight() / 1024f;
		long down = SystemClock.uptimeMillis();
		touch(picture, MotionEvent.ACTION_DOWN, down, x, y);
		// Idling past the long-press timeout while the finger is still down turns the touch into a
		// long press.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(picture, MotionEvent.ACTION_UP, down, x, y);

		org.robolectric.shadows.ShadowActivity.IntentForResult asked =
				shadowOf(learning).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// The long press starts speech recognition with a prompt that names the region's word.
		assertEquals("Please say \"bird\"", asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("bard")));
		// A result list holding only "bard" counts as a miss, so no success sound plays.
		shadowOf(learning).receiveResult(asked.intent, android.app.Activity.RESULT_OK, heard);
		assertFalse(player(learning, "successPlayer").isPlaying());
		// A list that contains "bird" anywhere counts as a match, even when "bard" comes first.
		heard.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bard", "bird")));
		shadowOf(learning).receiveResult(asked.intent, android.app.Activity.RESULT_OK, heard);
		assertTrue(player(learning, "successPlayer").isPlaying());
	}

	private static void awaitDialogClosed(Learning learning) throws InterruptedException {
		// Polls for up to 200 times 25 ms, about 5 s, letting the background download post its
		// messages and the main looper run them.
		for (int i = 0; i < 200 && learning.downloadDialog.isShowing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(learning.downloadDialog.isShowing());
	}

	@Test
	public void missingUnitAudioIsDownloadedOrTheDialogClosesOnFailure() throws Exception {
		// This server sends a 200 status and a few bytes, then throws, so the transfer breaks
		// partway through.
		HttpServer dropping = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 18437), 0);
		dropping.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("unit one".getBytes());
			exchange.getResponseBody().flush();
			throw new java.io.IOException("connection dropped");
		});
		dropping.start();
		try {
			Learning cut = open(2).get();
			awaitDialogClosed(cut);
			// After the failed transfer the dialog must close and no s01.mp3 may be left behind.
			assertFalse(new File(audioDir, "s01.mp3").exists());
		} finally {
			dropping.stop(0);
		}

		File served = Files.createTempDirectory("served").toFile();
		// The file served is named s01.apk, and the test expects its bytes to end up in s01.mp3.
		Files.write(new File(served, "s01.apk").toPath(), "unit one audio".getBytes());
		HttpServer server = LessonAudioServer.start(18437, served);
		try {
			// Page 2 needs unit 01, which is missing, so opening it starts the download and shows
			// the dialog.
			Learning learning = open(2).get();
			assertNotNull(learning.downloadDialog);
			awaitDialogClosed(learning);
			assertEquals("unit one audio", new String(Files.readAllBytes(new File(audioDir, "s01.mp3").toPath())));

			// Page 5 needs unit 02, which the server does not have, so the dialog closes and no
			// file is written.
			Learning failed = open(5).get();
			assertNotNull(failed.downloadDialog);
			awaitDialogClosed(failed);
			assertFalse(new File(audioDir, "s02.mp3").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void textTakesTheStoredAndTheReturnedFontSize() throws Exception {
		haveAllAudio();
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		context.getSharedPreferences("survey", Context.MODE_PRIVATE).edit().putInt("font", 50).commit();
		Learning learning = open(5).get();
		// The stored "font" value of 50 becomes a 50 px text size.
		assertEquals(50f, learning.inputText.getTextSize(), 0.01f);
		shadowOf(learning).clickMenuItem(R.id.font);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked =
				shadowOf(learning).getNextStartedActivityForResult();
		// The font page is started with request code 4, and a result of 4 with "font" 60 resizes
		// the text to 60 px.
		assertEquals(4, asked.requestCode);
		shadowOf(learning).receiveResult(asked.intent, 4, new Intent().putExtra("font", 60));
		assertEquals(60f, learning.inputText.getTextSize(), 0.01f);
	}

	@Test
	public void menuAndBackKeyWorkOnTheReader() throws Exception {
		haveAllAudio();
		Learning learning = open(5).get();
		shadowOf(learning).clickMenuItem(R.id.help);
		assertEquals(HelpActivity.class.getName(),
				shadowOf(learning).getNextStartedActivity().getComponent().getClassName());
		// The back key asks for confirmation, and only the dialog's positive button finishes the
		// reader.
		learning.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(learning.isFinishing());
	}

	@Test
	public void adBannerReportsAndTheUpdateCheckOpensItsDialog() throws Exception {
		haveAllAudio();
		Learning learning = open(5).get();
		// With the version field at -1, opening the reader shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The banner logs "onDisplayAd" under the tag abc when it shows, and a click on it logs
		// "onClickAd" there and "event adOnClick" under analytics.
		assertTrue(ShadowLog.getLogsForTag("abc").stream().anyMatch(l -> l.msg.equals("onDisplayAd")));
		((LinearLayout) learning.findViewById(R.id.add_layout)).getChildAt(0).performClick();
		assertTrue(ShadowLog.getLogsForTag("abc").stream().anyMatch(l -> l.msg.equals("onClickAd")));
		assertTrue(ShadowLog.getLogsForTag("analytics").stream().anyMatch(l -> l.msg.equals("event adOnClick")));

		// With the version field at 2, opening the reader brings up a dialog titled Update.
		a_2.newestVersionCode = 2;
		open(5);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("Update", shadowOf(update).getTitle().toString());
	}
}
