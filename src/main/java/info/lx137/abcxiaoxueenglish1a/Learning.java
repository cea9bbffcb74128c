/*
 * Shows one page of an English picture book at a time and plays the part of the page's audio that
 * matches where the user taps. Each page's data string, loaded by loadLesson, names the unit's
 * audio file and lists the tap regions with their audio offsets, the page text and the expected
 * spoken answers; the other methods parse it again on every use. Picture touches go through the
 * gesture detector: in mode 0 a tap plays the region under the finger and a long press starts
 * speech recognition, which onActivityResult scores, while in mode 1 playRandomSegment plays
 * regions in random order and a tap is judged against the one just played. Missing unit audio is
 * downloaded on a worker thread that reports progress through the handler. soundPlayer, playState
 * and stopSoundTask are shared, so every new playback must first cancel the pending stop and
 * release the old player.
 */
package info.lx137.abcxiaoxueenglish1a;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.b.a.a_2;
import com.feedback.b_2;

import info.lx137.abcxiaoxueenglish1a.tool.BaseActivity;
import info.lx137.abcxiaoxueenglish1a.tool.Rect2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own gesture listener, the touch listener for the picture, and the receiver
 * of ad callbacks.
 */
public class Learning extends BaseActivity implements
		OnGestureListener, OnTouchListener, AdViewInterface {
	Context context;
	ImageView speakButton;
	private ImageView pictureView = null;
	ImageView nextButton;
	private ImageView quizButton;
	ImageView prevButton;
	ImageView recordButton;
	ImageView hintButton;
	ImageView listenButton;
	ImageView replayButton;
	/**
	 * Static, so the page outlives any one instance of this activity; pages run from 1 to 42, the
	 * progress bar's maximum.
	 */
	static int currentPage = 1;
	private MediaPlayer successPlayer;
	private MediaPlayer errorPlayer;
	/**
	 * Keys are the indexes of regions already played in the current random round; it is cleared
	 * when a round completes or a page loads.
	 */
	private HashMap playedIndexes = new HashMap();
	/**
	 * Static index of the region most recently played by playRandomSegment; in mode 1,
	 * onSingleTapUp checks taps against this region.
	 */
	private static int randomIndex = 1;
	MediaPlayer soundPlayer = null;
	private SharedPreferences prefs;
	private final String prefName = "survey";
	private GestureDetector gestureDetector = new GestureDetector(this);
	Handler playHandler = new Handler();
	/**
	 * Posted on playHandler to end a segment after its length; every path that replaces
	 * soundPlayer removes it first while playState is 1.
	 */
	Runnable stopSoundTask;
	private Intent launchIntent = null;
	int textShown = 0;
	String lessonData = "";
	private String currentWord = "";
	private String expectedWord = "";
	private ProgressBar progressBar = null;
	String audioDir = "";
	AudioRecorder recorder;
	String recordPath = "";
	/**
	 * 1 while stopSoundTask is pending on playHandler, 0 otherwise.
	 */
	int playState = 0;
	/**
	 * 0 plays the tapped region and allows long-press speaking; any other value makes
	 * onSingleTapUp run the random quiz.
	 */
	int learningMode = 0;
	EditText inputText;
	ProgressDialog downloadDialog = null;
	/**
	 * Ten slots each, so a page may describe at most ten regions; rectangles are in the picture's
	 * 640 by 1024 reference frame and sound values are milliseconds, as passed to seekTo and
	 * postDelayed.
	 */
	private int[] rectLeft = new int[10];
	private int[] rectTop = new int[10];
	private int[] rectRight = new int[10];
	private int[] rectBottom = new int[10];
	private int[] soundStart = new int[10];
	private int[] soundLength = new int[10];
	Vibrator vibrator;
	Runnable downloadTask;
	ImageView highlightView;

	/**
	 * Both tasks need a reference to this activity, so they are built here rather than in field
	 * initializers.
	 */
	public Learning() {
		this.stopSoundTask = new StopPlaybackTask(this);
		this.downloadTask = new DownloadRunnable(this);
	}

	/**
	 * Maps a reference-frame rectangle to view pixels using the ratios last set in onLongPress or
	 * onSingleTapUp. With ratioX 2.0 and ratioY 1.5, left 10, top 20, width 100, height 60 becomes
	 * layout(20, 30, 220, 120).
	 */
	private void setHighlightBounds(int left, int top, int width,
			int height) {
		this.highlightView.layout((int) (left * PinYinApp.ratioX),
				(int) (top * PinYinApp.ratioY),
				(int) ((left + width) * PinYinApp.ratioX),
				(int) ((top + height) * PinYinApp.ratioY));
	}

	/**
	 * Created on the thread that builds the activity, so messages from the download thread are
	 * handled there: what 0 carries the total length, 1 the running count, 2 the end.
	 */
	private Handler handler = new DownloadProgressHandler(this);

	// Downloads the lesson audio into audioDir, reporting progress through the handler
	final void downloadAudio() {
		// the page's data as the download began: a fling to another page must not change the unit
		String lessonData = this.lessonData;
		// The first field of the page data is the unit number, which picks the remote folder; a
		// unit outside 01 to 10 leaves appId empty.
		String appId = "";
		if (lessonData.split("/")[0].equals("10")) {
			appId = "YOUR_UMENG_APP_ID_10";
		} else if (lessonData.split("/")[0].equals("09")) {
			appId = "YOUR_UMENG_APP_ID_09";
		} else if (lessonData.split("/")[0].equals("08")) {
			appId = "YOUR_UMENG_APP_ID_08";
		} else if (lessonData.split("/")[0].equals("07")) {
			appId = "YOUR_UMENG_APP_ID_07";
		} else if (lessonData.split("/")[0].equals("06")) {
			appId = "YOUR_UMENG_APP_ID_06";
		} else if (lessonData.split("/")[0].equals("05")) {
			appId = "YOUR_UMENG_APP_ID_05";
		} else if (lessonData.split("/")[0].equals("04")) {
			appId = "YOUR_UMENG_APP_ID_04";
		} else if (lessonData.split("/")[0].equals("03")) {
			appId = "YOUR_UMENG_APP_ID_03";
		} else if (lessonData.split("/")[0].equals("02")) {
			appId = "YOUR_UMENG_APP_ID_02";
		} else if (lessonData.split("/")[0].equals("01")) {
			appId = "YOUR_UMENG_APP_ID_01";
		}
		Log.d("abc", "正在下载文件http://www.umeng.com/uploads/apps/" + appId
				+ "/s" + lessonData.split("/")[0] + ".apk");
		// The same name loadLesson checks and the players open; unit 03 is saved as audioDir plus
		// "s03.mp3".
		String filePath = audioDir + "s" + lessonData.split("/")[0]
				+ ".mp3";
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			URLConnection connection = new URL(
					"http://www.umeng.com/uploads/apps/" + appId + "/s"
							+ lessonData.split("/")[0] + ".apk")
					.openConnection();
			connection.connect();
			// getContentLength returns -1 when the server sends no length.
			sendProgress(0, connection.getContentLength());
			inputStream = connection.getInputStream();
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}
			outputStream = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int downloaded = 0;
			// Copies 1 KiB at a time until read returns -1 at end of stream; the count sent with
			// message 1 grows by the buffer size before each read.
			while (true) {
				downloaded += buffer.length;
				sendProgress(1, downloaded);
				int read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				outputStream.write(buffer, 0, read);
			}
			inputStream.close();
			outputStream.close();
			Log.d("abc", "文件http://www.umeng.com/uploads/apps/" + appId + "/s"
					+ lessonData.split("/")[0] + ".apk下载成功！");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a partial file would pass for the unit's audio and stop a later download
			new File(filePath).delete();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Sent whatever the outcome, even after an exception, so the receiver always gets an end
		// signal.
		sendProgress(2, 0);
	}

	/**
	 * Callable from the download thread because sendMessage only queues the message for the
	 * handler's own thread.
	 */
	final void sendProgress(int what, int value) {
		Message message = new Message();
		message.what = what;
		message.arg1 = value;
		this.handler.sendMessage(message);
	}

	/**
	 * Returns the answer for the first region containing the point, given in reference
	 * coordinates, after highlighting that region and setting currentWord to its text line up to
	 * the first "["; returns null when no region contains the point.
	 */
	private String findHitRegion(int x, int y) {
		String answer = null;
		// The coordinate list holds two default values followed by six per region. For example
		// "0,5000,10,20,110,80,1200,900" has 8 fields, so (8 - 2) / 6 = 1 region: left 10, top 20,
		// right 110, bottom 80, audio from 1200 ms for 900 ms.
		int regionCount = (lessonData.split("/")[1].split(",").length - 2) / 6;
		int i = 0;
		while (i < regionCount) {
			Log.d("abc", "i=" + i);
			rectLeft[i] = Integer.parseInt(lessonData.split("/")[1].split(",")[2 + i
					* 6]);
			rectTop[i] = Integer.parseInt(lessonData.split("/")[1].split(",")[2
					+ i * 6 + 1]);
			rectRight[i] = Integer.parseInt(lessonData.split("/")[1].split(",")[2
					+ i * 6 + 2]);
			rectBottom[i] = Integer.parseInt(lessonData.split("/")[1].split(",")[2
					+ i * 6 + 3]);
			Log.d("abc", rectLeft[i] + ", " + rectTop[i] + ", "
					+ (rectRight[i] - rectLeft[i]) + ", "
					+ (rectBottom[i] - rectTop[i]));
			// Rect2 is given width and height, not right and bottom, so (10, 20, 110, 80) becomes
			// (10, 20, 100, 60).
			Rect2 rect = new Rect2(rectLeft[i], rectTop[i], rectRight[i]
					- rectLeft[i], rectBottom[i] - rectTop[i]);
			if (rect.contains(x, y)) {
				setHighlightBounds(rectLeft[i], rectTop[i], rectRight[i]
						- rectLeft[i], rectBottom[i] - rectTop[i]);
				// Text line i and answer i must appear in the same order as the regions; answers
				// are separated by ",,".
				currentWord = lessonData.split("/")[2].split("\n")[i]
						.split("\\[")[0];
				answer = (lessonData.split("/")[3]).split(",,")[i];
				break;
			}
			i++;
		}
		return answer;
	}

	/**
	 * Loads currentPage. lessonData must be set before anything below parses it; playback is then
	 * stopped, the unit audio is fetched if absent, and a new player and picture are set.
	 */
	final void loadLesson() {
		playedIndexes.clear();
		highlightView.setVisibility(View.VISIBLE);
		// A zero-size layout hides the previous page's highlight while leaving the view visible.
		highlightView.layout(0, 0, 0, 0);
		int resid = currentPage - 1;
		progressBar.setProgress(currentPage);
		// Page n reads the string resource page01 + (n - 1), so page strings need consecutive ids
		// in page order; the picture at the end uses the drawables the same way.
		lessonData = (String) getApplicationContext().getResources().getText(
				R.string.page01 + resid);
		inputText.setText(lessonData.split("/")[2]);
		// The pending stop is cancelled before the player it would act on is released.
		if (playState == 1) {
			playHandler.removeCallbacks(stopSoundTask);
			playState = 0;
		}
		if (soundPlayer != null) {
			if (soundPlayer.isPlaying()) {
				soundPlayer.stop();
			}
			soundPlayer.reset();
			soundPlayer.release();
			soundPlayer = null;
			Log.d("abc", "MediaPlayer is released.");
		}
		// Starts the download and returns at once, so the player below is created before the
		// download has finished.
		if (!new File(audioDir + "s" + lessonData.split("/")[0] + ".mp3").exists()) {
			showDialog(0);
			new Thread(downloadTask).start();
		}
		try {
			// MediaPlayer.create returns null when it cannot prepare the file, which is why every
			// later use checks soundPlayer for null.
			soundPlayer = MediaPlayer.create(this, Uri.parse("file://"
					+ audioDir + "s" + lessonData.split("/")[0] + ".mp3"));
			if (soundPlayer != null) {
				soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				soundPlayer.setLooping(false);
			}
			Log.i("abc", "User Sound:file://" + audioDir + "s"
					+ lessonData.split("/")[0] + ".mp3, xy");
		} catch (Exception e) {
			Log.e("abc", e.getMessage());
		}
		pictureView.setBackgroundResource(resid + R.drawable.page01);
	}

	/**
	 * Records to a<page>.3gp, one name per page; exceptions are only printed.
	 */
	final void startRecording() {
		Log.i("abc", audioDir);
		try {
			recorder = AudioRecorder.getInstance(false);
			recordPath = audioDir + "a" + currentPage + ".3gp";
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
			Log.i("abc", "recorder mp3Path=" + audioDir + "a" + currentPage
					+ ".3gp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks that no stop task is pending, so later calls do not try to cancel one.
	 */
	final void resetPlayState() {
		playState = 0;
	}

	/**
	 * Plays one random region not yet in playedIndexes and returns. The while guard ensures an
	 * unplayed index exists, so retrying on repeats ends; once all are played, or the page has no
	 * regions, the map is cleared and the success sound starts a new round.
	 */
	protected final void playRandomSegment() {
		Log.v("abc", "map= " + playedIndexes.size());
		int regionCount = (lessonData.split("/")[1].split(",").length - 2) / 6;
		while (playedIndexes.size() < regionCount) {
			// Math.random is in [0, 1), so the index lies in 0 to regionCount - 1; with 3 regions,
			// 0.7 gives 2.
			randomIndex = (int) (Math.random() * regionCount);
			if (playedIndexes.get(randomIndex) != null) {
				continue;
			}
			// Keys are boxed Integers, so the int lookup above finds an equal key.
			playedIndexes.put(randomIndex, new Integer(1));
			rectLeft[randomIndex] = Integer.parseInt(lessonData.split("/")[1]
					.split(",")[2 + randomIndex * 6]);
			rectTop[randomIndex] = Integer.parseInt(lessonData.split("/")[1]
					.split(",")[2 + randomIndex * 6 + 1]);
			rectRight[randomIndex] = Integer.parseInt(lessonData.split("/")[1]
					.split(",")[2 + randomIndex * 6 + 2]);
			rectBottom[randomIndex] = Integer.parseInt(lessonData.split("/")[1]
					.split(",")[2 + randomIndex * 6 + 3]);
			soundStart[randomIndex] = Integer.parseInt(lessonData.split("/")[1]
					.split(",")[2 + randomIndex * 6 + 4]);
			soundLength[randomIndex] = Integer.parseInt(lessonData
					.split("/")[1].split(",")[2 + randomIndex * 6 + 5]);
			try {
				if (soundPlayer != null) {
					if (soundPlayer.isPlaying()) {
						soundPlayer.stop();
					}
					if (playState == 1) {
						playHandler.removeCallbacks(stopSoundTask);
						playState = 0;
					}
					soundPlayer.reset();
					soundPlayer.release();
					soundPlayer = null;
					Log.d("abc", "MediaPlayer is released.");
				}
				// A fresh player per segment: seek to the start, play, then schedule stopSoundTask
				// after the length, with playState 1 so the next replacement cancels it.
				soundPlayer = MediaPlayer.create(this, Uri.parse("file://"
						+ audioDir + "s" + lessonData.split("/")[0] + ".mp3"));
				if (soundPlayer != null) {
					soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					soundPlayer.setLooping(false);
					soundPlayer.seekTo(soundStart[randomIndex]);
					soundPlayer.start();
					playState = 1;
					Log.d("abc", "soundLen=" + soundLength[randomIndex]);
					playHandler.postDelayed(stopSoundTask,
							soundLength[randomIndex]);
				}
			} catch (Exception e) {
				Log.e("abc", e.getMessage());
			}
			return;
		}
		playedIndexes.clear();
		successPlayer.start();
	}

	/**
	 * The first two fields give the default start and length; the first region containing the
	 * point overrides them. A negative x skips the search and plays the default. With
	 * "0,5000,10,20,110,80,1200,900", a tap outside plays 0 to 5000 ms and a tap inside plays 900
	 * ms from 1200.
	 */
	public final void playSegmentAt(int x, int y) {
		if (playState == 1) {
			playHandler.removeCallbacks(stopSoundTask);
			// Cutting a segment short also hides the previous region's highlight.
			highlightView.layout(0, 0, 0, 0);
			playState = 0;
		}
		if (soundPlayer != null) {
			if (soundPlayer.isPlaying()) {
				soundPlayer.stop();
			}
			soundPlayer.reset();
			soundPlayer.release();
			soundPlayer = null;
			Log.d("abc", "MediaPlayer is released.");
		}
		int i = Integer.parseInt(lessonData.split("/")[1].split(",")[0]);
		int soundLen = Integer.parseInt(lessonData.split("/")[1].split(",")[1]);
		if (x >= 0) {
			int regionCount = (lessonData.split("/")[1].split(",").length - 2) / 6;
			for (int j = 0; j < regionCount; ++j) {
				rectLeft[j] = Integer.parseInt(lessonData.split("/")[1]
						.split(",")[2 + j * 6]);
				rectTop[j] = Integer.parseInt(lessonData.split("/")[1].split(",")[2
						+ j * 6 + 1]);
				rectRight[j] = Integer.parseInt(lessonData.split("/")[1]
						.split(",")[2 + j * 6 + 2]);
				rectBottom[j] = Integer.parseInt(lessonData.split("/")[1]
						.split(",")[2 + j * 6 + 3]);
				soundStart[j] = Integer.parseInt(lessonData.split("/")[1]
						.split(",")[2 + j * 6 + 4]);
				soundLength[j] = Integer.parseInt(lessonData.split("/")[1]
						.split(",")[2 + j * 6 + 5]);
			}
			int k = 0;
			while (k < regionCount) {
				Log.d("abc", rectLeft[k] + ", " + rectTop[k] + ", "
						+ (rectRight[k] - rectLeft[k]) + ", "
						+ (rectBottom[k] - rectTop[k]));
				Rect2 rect = new Rect2(rectLeft[k], rectTop[k], rectRight[k]
						- rectLeft[k], rectBottom[k] - rectTop[k]);
				if (rect.contains(x, y)) {
					setHighlightBounds(rectLeft[k], rectTop[k], rectRight[k]
							- rectLeft[k], rectBottom[k] - rectTop[k]);
					i = soundStart[k];
					soundLen = soundLength[k];
					break;
				}
				++k;
			}
		}
		try {
			soundPlayer = MediaPlayer.create(this, Uri.parse("file://"
					+ audioDir + "s" + lessonData.split("/")[0] + ".mp3"));
			if (soundPlayer != null) {
				soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				soundPlayer.setLooping(false);
				soundPlayer.seekTo(i);
				soundPlayer.start();
				this.playState = 1;
				Log.d("abc", "soundLen=" + soundLen);
				playHandler.postDelayed(stopSoundTask, soundLen);
			} else {
				Log.e("abc", "Error Sound:" + lessonData.split("/")[0]
						+ ", xy=" + lessonData.split("/")[1]);
			}
		} catch (Exception e) {
			Log.e("abc", e.getMessage());
		}
	}

	// recognize read back
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// 1234 marks the speech request from onLongPress. Each candidate is compared exactly with
		// String.equals, so case and spacing matter; the first match plays the success sound, and
		// no match plays nothing.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			String str = "";
			ArrayList<String> queries = result
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] keys = queries.toArray(new String[queries.size()]);
			for (int i = 0; i < keys.length; i++) {
				str += keys[i] + "\n";
				if (expectedWord.equals(keys[i])) {
					this.successPlayer.start();
					break;
				}
			}
			Log.i("abc", "string=" + str);
		} else if (requestCode != 1234 && result != null
				&& result.getExtras() != null) {
			int font = result.getExtras().getInt("font");
			inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	@Override
	public void onClickAd() {
		Log.i("abc", "onClickAd");
		a_2.a(context,"adOnClick");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.learning);
	
		prefs = getSharedPreferences("survey", MODE_PRIVATE);
		// Restores the page onStop saved; a "position" extra below overrides it.
		currentPage = prefs
				.getInt("count", Learning.currentPage);
		
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.add_layout);
		// Everything below, including the view lookups and loadLesson, runs only when the layout
		// contains the ad container; otherwise those fields stay null.
		if (layout != null) {
			AdViewLayout adlayout = new AdViewLayout(Learning.this,
					"YOUR_ADVIEW_SDK_KEY");
			adlayout.setAdViewInterface(this);
			layout.addView(adlayout);
			layout.invalidate();
			
			// Also used later by onClickAd and onLongPress.
			context = this;
			a_2.d(context);
			com.b.a.b.a = false;
			b_2.a(context, com.feedback.a_2.AlertDialog);
			a_2.e(context);
			a_2.a();
			a_2.e_2 =false;
			a_2.a(new UpdateCheckListener(this));//设置监听器
			a_2.a(context);
			a_2.h(context);
			
			this.getWindow().addFlags(
					LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			Typeface typeFace = Typeface.createFromAsset(
					getAssets(), "font/segoeui.ttf");
			this.pictureView = ((ImageView) findViewById(R.id.picture));
			this.vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
			this.inputText = ((EditText) findViewById(R.id.editText_input));
			this.inputText.setTypeface(typeFace);
			this.successPlayer = MediaPlayer.create(this,
					R.raw.answer_right);
			this.errorPlayer = MediaPlayer.create(this, R.raw.answer_wrong);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.replayButton = (ImageView) findViewById(R.id.button_replay);
			this.highlightView = (ImageView) findViewById(R.id.highlight);
			this.prevButton = ((ImageView) findViewById(R.id.button_pre_page));
			this.hintButton = ((ImageView) findViewById(R.id.button_hint));
			this.listenButton = ((ImageView) findViewById(R.id.button_listen));
			this.progressBar = ((ProgressBar) findViewById(R.id.progressBar));
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setMax(42);
			this.launchIntent = getIntent();
			if (this.launchIntent.hasExtra("position")) {
				currentPage = this.launchIntent.getIntExtra(
						"position", 0);
			}
			// mkdir makes one level at a time, so the parent folder is created before the app's
			// own; audioDir ends with "/" so file names are appended directly.
			this.audioDir = (Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/AudioRecorderLx/");
			if (!new File(this.audioDir).exists()) {
				new File(this.audioDir).mkdir();
			}
			this.audioDir = (Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/AudioRecorderLx/abcxiaoxueenglish1a/");
			if (!new File(this.audioDir).exists()) {
				new File(this.audioDir).mkdir();
			}
			// loadLesson needs audioDir, progressBar, highlightView, inputText and pictureView
			// already set, which is why it runs here and the buttons are wired afterwards.
			loadLesson();
			this.quizButton = ((ImageView) findViewById(R.id.button_zoom_in));
			this.recordButton = ((ImageView) findViewById(R.id.button_zoom_out));
			this.nextButton = ((ImageView) findViewById(R.id.button_next_page));
			this.speakButton = ((ImageView) findViewById(R.id.button_speak));
			this.quizButton.setOnClickListener(buttonListener);
			this.recordButton.setOnClickListener(buttonListener);
			this.nextButton.setOnClickListener(buttonListener);
			this.speakButton.setOnClickListener(buttonListener);
			this.replayButton.setOnClickListener(buttonListener);
			this.prevButton.setOnClickListener(buttonListener);
			this.hintButton.setOnClickListener(buttonListener);
			this.quizButton.setOnLongClickListener(longClickListener);
			this.prevButton.setOnLongClickListener(longClickListener);
			this.listenButton.setOnClickListener(buttonListener);
			this.hintButton.setOnLongClickListener(longClickListener);
			this.pictureView.setOnClickListener(buttonListener);
			findViewById(R.id.back_home).setOnClickListener(buttonListener);
			findViewById(R.id.menu_home).setOnClickListener(buttonListener);
			findViewById(R.id.book_view).setOnClickListener(buttonListener);
			// Picture touches go to the gesture detector, which calls onFling, onLongPress and
			// onSingleTapUp.
			this.pictureView.setOnTouchListener(this);
			this.pictureView.setLongClickable(true);

			// The saved "font" size is in pixels; when none is saved, the current size is kept.
			this.inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					prefs.getInt("font", (int) inputText.getTextSize()));
		}
   	}

	private OnLongClickListener longClickListener = new LongClickHandler(this);

	private OnClickListener buttonListener = new ButtonClickListener(this);

	/**
	 * Id 0 is the download dialog; it is cancelable, but downloadAudio has no cancel check, so
	 * dismissing it does not stop the thread.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:// 准备好要显示的dialog
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMessage("Download file to SD…");
			// 设置下载的进度条
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setCancelable(true);
			downloadDialog.show();
			dialog = downloadDialog;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Releases all three players; successPlayer and errorPlayer keep their released references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
		if (successPlayer != null) {
			successPlayer.release();
		}
		if (errorPlayer != null) {
			errorPlayer.release();
		}
	}

	@Override
	public void onDisplayAd() {
		Log.i("abc", "onDisplayAd");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe needs over 160 px of horizontal travel and over 70 px/s. A leftward swipe moves
		// to the next page and wraps 42 to 1; the random quiz restarts only on moves that do not
		// wrap.
		if (e1.getX() - e2.getX() > 160 && Math.abs(velocityX) > 70) { 
			if (Learning.currentPage > 0 && Learning.currentPage < 42) {
				++Learning.currentPage;
				loadLesson();
				if (learningMode == 1) {
					playRandomSegment();
				}
			} else if (Learning.currentPage == 42) {
				Learning.currentPage = 1;
				loadLesson();
			}
		} else if (e2.getX() - e1.getX() > 160 && Math.abs(velocityX) > 70) { 
			if (Learning.currentPage > 1 && Learning.currentPage <= 42) {
				--Learning.currentPage;
				loadLesson();
				if (learningMode == 1) {
					playRandomSegment();
				}
			} else if (Learning.currentPage == 1) {
				Learning.currentPage = 42;
				loadLesson();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// pressing
		if (learningMode == 0) {
			PinYinApp.pictureWidth = pictureView.getWidth();
			PinYinApp.pictureHeight = pictureView.getHeight();
			// Ratios are recomputed on every press because the view size may change. A view 1080
			// px wide gives ratioX 1.6875, so a touch at x 540 maps to 320.
			PinYinApp.ratioX = PinYinApp.pictureWidth / 640.0F;
			PinYinApp.ratioY = PinYinApp.pictureHeight / 1024.0F;
			Log.d("abc", "learningPicture Width="
					+ PinYinApp.pictureWidth);
			Log.d("abc", "learningPicture Height="
					+ PinYinApp.pictureHeight);
			Log.d("abc", "learningPicture SCALE_X=" + PinYinApp.ratioX);
			Log.d("abc", "learningPicture SCALE_Y=" + PinYinApp.ratioY);

			int x = (int) (e.getX() / PinYinApp.ratioX);
			int y = (int) (e.getY() / PinYinApp.ratioY);
			Log.d("abc", "x=" + x + ";   y=" + y);
			expectedWord = findHitRegion(x, y);
			// No hit (null) and an empty answer both skip speech recognition.
			if (expectedWord != null && !"".equals(expectedWord)) {
				String prompt = getApplicationContext().getResources()
						.getText(R.string.speech_prompt_before)
						+ currentWord
						+ getApplicationContext().getResources()
								.getText(R.string.speech_prompt_after);
				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				try {
					intent.putExtra(
							RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					// Builds a language-country tag from the default locale, such as "en-US".
					Locale locale = Locale.getDefault();
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
							String.format("%s-%s", locale.getLanguage(),
									locale.getCountry()));
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
							prompt);
					startActivityForResult(intent, 1234);
				} catch (Exception e1) {
					// Starting recognition throws when no activity handles the intent; the toast
					// tells the user to install a recognizer.
					Toast.makeText(this, "找不到语音识别模块，请到电子市场搜索【语言搜索(Google Inc.】免费下载安装。", Toast.LENGTH_SHORT).show();
				}
				a_2.a(context,"speechOnClick");
			}
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		a_2.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		a_2.c(this);

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// not pressed but still
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		PinYinApp.pictureWidth = pictureView.getWidth();
		PinYinApp.pictureHeight = pictureView.getHeight();
		PinYinApp.ratioX = PinYinApp.pictureWidth / 640.0F;
		PinYinApp.ratioY = PinYinApp.pictureHeight / 1024.0F;
		Log.d("abc", "learningPicture Width=" + PinYinApp.pictureWidth);
		Log.d("abc", "learningPicture Height=" + PinYinApp.pictureHeight);
		Log.d("abc", "learningPicture SCALE_X=" + PinYinApp.ratioX);
		Log.d("abc", "learningPicture SCALE_Y=" + PinYinApp.ratioY);

		int x = (int) (e.getX() / PinYinApp.ratioX);
		int y = (int) (e.getY() / PinYinApp.ratioY);
		Log.d("abc", "x=" + x + ";   y=" + y);
		// Mode 0 plays the tapped region. Otherwise the current quiz region is highlighted, a tap
		// inside it moves to the next random segment, and a miss plays the error sound.
		if (learningMode == 0) {
			playSegmentAt(x, y);
		} else {
			setHighlightBounds(rectLeft[randomIndex], rectTop[randomIndex],
					rectRight[randomIndex] - rectLeft[randomIndex],
					rectBottom[randomIndex] - rectTop[randomIndex]);
			Rect2 rect = new Rect2(rectLeft[randomIndex],
					rectTop[randomIndex], rectRight[randomIndex]
							- rectLeft[randomIndex], rectBottom[randomIndex]
							- rectTop[randomIndex]);
			if (rect.contains(x, y)) {
				if (soundPlayer != null) {
					if (soundPlayer.isPlaying()) {
						soundPlayer.stop();
					}
					if (playState == 1) {
						playHandler.removeCallbacks(stopSoundTask);
						playState = 0;
					}
					soundPlayer.reset();
					soundPlayer.release();
					soundPlayer = null;
					Log.d("abc", "MediaPlayer is released.");
				}
				playRandomSegment();
			} else {
				if (soundPlayer != null) {
					if (soundPlayer.isPlaying()) {
						soundPlayer.stop();
					}
					if (playState == 1) {
						playHandler.removeCallbacks(stopSoundTask);
						playState = 0;
					}
					soundPlayer.reset();
					soundPlayer.release();
					soundPlayer = null;
					Log.d("abc", "MediaPlayer is released.");
				}
				errorPlayer.start();
			}

		}
		return false;
	}

	@Override
	protected void onStop() {
		// Saves the page read back by onCreate; commit writes synchronously before super.onStop.
		Editor editor = this.prefs.edit();
		editor.putInt("count", currentPage);
		Log.i("abc", (int) inputText.getTextSize() + " onStop");
		editor.commit();
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The detector's result decides whether the picture consumes the touch.
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("abc", event.getSize() + "ssssssssssssssssssssssssssssssss");
		return super.onTouchEvent(event);
	}
}
