/*
 * Robolectric tests that drive the app's start menu, unit list, options menu and the help, about,
 * brightness and font pages by clicking views or menu items. Each test builds a fresh activity
 * through start(), acts on it, then reads what it started from the activity's shadow, or checks
 * the latest dialog, toast, preference or media player state. Started intents are consumed one at
 * a time by next(), so each check after a click must match the click just before it.
 */
package info.lx137.abcxiaoxueenglish1a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The start menu, the unit list, the options menu and the settings pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsTest {
	/**
	 * Runs before every test, so each page that loads sound finds media info for any source.
	 */
	@Before
	public void mediaInfo() {
		// Every data source gets a 600000 ms length and no preparation delay, whatever its path.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/**
	 * setup() runs create, start and resume and makes the activity visible before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two clicks in a row are checked in
	 * order; with no intent queued, getComponent() fails on null.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startMenuButtonsAndImagesOpenTheirPages() {
		StartMenu menu = start(StartMenu.class);
		menu.findViewById(R.id.button_one).performClick();
		// The vibration is checked straight after the click, while the shadow vibrator still
		// reports it as running.
		assertTrue(shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(Learning.class.getName(), next(menu));
		menu.findViewById(R.id.button_two).performClick();
		assertEquals(AlphabetList.class.getName(), next(menu));
		menu.findViewById(R.id.logo_ab_1a).performClick();
		assertEquals(AboutActivity.class.getName(), next(menu));
		// Both images open the same help page.
		menu.findViewById(R.id.image_first).performClick();
		assertEquals(HelpActivity.class.getName(), next(menu));
		menu.findViewById(R.id.image_second).performClick();
		assertEquals(HelpActivity.class.getName(), next(menu));
		menu.findViewById(R.id.button_three).performClick();
		// The third button shows a dialog instead of starting a page, so no intent is read here.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void unitListOpensTheUnitsFirstPage() {
		AlphabetList list = start(AlphabetList.class);
		ListView view = list.getListView();
		// The list holds ten units, and each row is a Map read by key.
		assertEquals(10, view.getAdapter().getCount());
		// Row index 3 is the fourth unit, so its "title2" is "04".
		assertEquals("04", ((java.util.Map<?, ?>) view.getAdapter().getItem(3)).get("title2"));
		shadowOf(view).performItemClick(3);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Learning.class.getName(), intent.getComponent().getClassName());
		// Clicking row 3 sends position 13, not 3, so the extra is not the row index.
		assertEquals(13, intent.getIntExtra("position", 0));
		// The list finishes itself once Learning is started.
		assertTrue(list.isFinishing());

		// A new instance is needed because the first one is already finishing.
		AlphabetList other = start(AlphabetList.class);
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	@Test
	public void optionsMenuOpensEachPage() {
		StartMenu menu = start(StartMenu.class);
		shadowOf(menu).clickMenuItem(R.id.help);
		assertEquals(HelpActivity.class.getName(), next(menu));
		shadowOf(menu).clickMenuItem(R.id.about);
		assertEquals(AboutActivity.class.getName(), next(menu));
		shadowOf(menu).clickMenuItem(R.id.brightness);
		assertEquals(BrightnessActivity.class.getName(), next(menu));
		shadowOf(menu).clickMenuItem(R.id.font);
		// Font is started for a result with request code 4, which is read from the for-result
		// queue.
		assertEquals(4, shadowOf(menu).getNextStartedActivityForResult().requestCode);
		shadowOf(menu).clickMenuItem(R.id.appRecommendation);
		// The recommendation is wrapped in a chooser, and the ACTION_SEND intent travels in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The subject is the dialog title, ": " and the market URL joined in that order.
		assertEquals(menu.getString(R.string.app_recommendation_dialog_title) + ": "
				+ menu.getString(R.string.market_url), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(menu.getString(R.string.app_recommendation_dialog_message), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(menu).clickMenuItem(R.id.versionUpdate);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(menu).clickMenuItem(R.id.exit);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void otherAppsStartsAnInstalledAppOrOpensTheMarket() {
		StartMenu menu = start(StartMenu.class);
		shadowOf(menu).clickMenuItem(R.id.otherApp);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The other-apps dialog lists exactly two items.
		assertEquals(2, dialog.getItems().length);
		dialog.clickOnItem(0);
		// Item 0 starts StartMenu itself.
		assertEquals(StartMenu.class.getName(), next(menu));
		dialog.clickOnItem(1);
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market link must end with the package id of the word-card app.
		assertTrue(market.getDataString().endsWith("=info.lx137.wordcards"));
		// The toast is shown together with the market intent.
		assertEquals(menu.getString(R.string.free_app_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		StartMenu menu = start(StartMenu.class);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button clicks post their work to the main looper, so it must be idled before the
		// dismissal and any finish can be seen.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		// A second back press builds a new dialog, which becomes the latest one.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpAndAboutShowTheirPageAndClose() throws Exception {
		// The help and about pages get the same checks in turn.
		for (Class<? extends Activity> type : java.util.Arrays.asList(HelpActivity.class, AboutActivity.class)) {
			org.robolectric.android.controller.ActivityController<? extends Activity> controller =
					Robolectric.buildActivity(type).setup();
			Activity page = controller.get();
			assertNotNull(page.findViewById(R.id.previousPage));
			page.findViewById(R.id.previousPage).performClick();
			assertTrue(page.isFinishing());
			// getDeclaredField only looks at the class itself, so each page must declare
			// soundPlayer, or NoSuchFieldException is thrown.
			java.lang.reflect.Field sound = type.getDeclaredField("soundPlayer");
			sound.setAccessible(true);
			// The player is read after destroy, because the END state it must reach is only
			// expected once the page is torn down.
			controller.pause().stop().destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf((android.media.MediaPlayer) sound.get(page)).getState());
		}
	}

	@Test
	public void brightnessBarSetsWindowSystemAndStoredValue() throws Exception {
		BrightnessActivity page = start(BrightnessActivity.class);
		SeekBar bar = page.findViewById(R.id.seekBar1);
		// With nothing stored, the bar starts at 39.
		assertEquals(39, bar.getProgress());
		bar.setProgress(204);
		// The window brightness is progress over 255: 204 / 255 = 0.8.
		assertEquals(0.8f, page.getWindow().getAttributes().screenBrightness, 0.001f);
		// The system setting receives the raw progress, 204, not the 0.8 fraction.
		assertEquals(204, Settings.System.getInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(204, page.getSharedPreferences("survey", Context.MODE_PRIVATE).getInt("brightness", 0));
		// A second instance reads the stored 204 back into its bar.
		assertEquals(204, start(BrightnessActivity.class).<SeekBar>findViewById(R.id.seekBar1).getProgress());
	}

	@Test
	public void fontBarResizesPreviewReturnsAndStoresTheSize() {
		org.robolectric.android.controller.ActivityController<FontActivity> controller =
				Robolectric.buildActivity(FontActivity.class).setup();
		FontActivity page = controller.get();
		SeekBar bar = page.findViewById(R.id.seekBar1);
		assertEquals(39, bar.getProgress());
		bar.setProgress(60);
		// Progress 60 gives a 60 px preview text size in this test's display.
		assertEquals(60f, page.<TextView>findViewById(R.id.textView11).getTextSize(), 0.01f);
		// Moving the bar already sets result code 4, with the size under the "font" extra.
		assertEquals(4, shadowOf(page).getResultCode());
		assertEquals(60, shadowOf(page).getResultIntent().getIntExtra("font", 0));
		page.findViewById(R.id.previousPage).performClick();
		assertTrue(page.isFinishing());
		// The stored size is read only after pause and stop have run.
		controller.pause().stop();
		assertEquals(60, page.getSharedPreferences("survey", Context.MODE_PRIVATE).getInt("font", 0));
	}
}
