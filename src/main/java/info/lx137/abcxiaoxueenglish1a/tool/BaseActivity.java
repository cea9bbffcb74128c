/*
 * Base screen that gives subclasses a shared options menu, a back-key exit confirmation and an
 * exit dialog. Menu choices open help, about, brightness or font screens, finish, share a
 * recommendation, or list other apps. The other-apps choice fills packageNames, which the list's
 * click listener then reads by the tapped index, so the names shown and packageNames must stay
 * aligned.
 */
package info.lx137.abcxiaoxueenglish1a.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.feedback.b_2;

import info.lx137.abcxiaoxueenglish1a.AboutActivity;
import info.lx137.abcxiaoxueenglish1a.BrightnessActivity;
import info.lx137.abcxiaoxueenglish1a.FontActivity;
import info.lx137.abcxiaoxueenglish1a.HelpActivity;
import info.lx137.abcxiaoxueenglish1a.R;

public class BaseActivity extends Activity {
	/**
	 * Package names parallel to the display names shown in the other-apps dialog. It stays null
	 * until that menu item is first chosen.
	 */
	String[] packageNames;
	private final String surveyTag = "survey";

	/**
	 * The confirm button finishes the activity, while cancel only dismisses the dialog.
	 */
	public final void showExitDialog() {
		getResources();
		new AlertDialog.Builder(this).setTitle(
				getApplicationContext().getResources().getText(
						R.string.app_exit_dialog_title)).setMessage(
				getApplicationContext().getResources().getText(
						R.string.app_exit_dialog_message)).setPositiveButton(
				"确认", new FinishOnClickListener(this)).setNegativeButton("取消",
				new DismissOnClickListener(this)).show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnCode;
		// Only the first back-key event opens the exit dialog. Repeats from a held key go to the
		// default handling, so one long press does not stack several dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			showExitDialog();
			returnCode = true;
		} else {
			returnCode = super.onKeyDown(keyCode, event);
		}
		return returnCode;

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("abc", String.valueOf(item.getItemId()));

		if (item.getItemId() == R.id.help) {
			Intent helpIntent = new Intent();
			helpIntent.setClass(this, HelpActivity.class);
			startActivity(helpIntent);
		}
		if (item.getItemId() == R.id.about) {
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, AboutActivity.class);
			startActivity(aboutIntent);
		}

		if (item.getItemId() == R.id.brightness) {
			Intent brightnessIntent = new Intent();
			brightnessIntent.setClass(this, BrightnessActivity.class);
			startActivity(brightnessIntent);
		}
		if (item.getItemId() == R.id.font) {
			Intent fontIntent = new Intent();
			fontIntent.setClass(this, FontActivity.class);
			// The font screen is started for a result with request code 4, so a subclass
			// overriding onActivityResult can tell its reply apart.
			startActivityForResult(fontIntent, 4);
		}
		if (item.getItemId() == R.id.exit) {
			finish();
		}
		if (item.getItemId() == R.id.otherApp) {
			PackageManager packageManager = getPackageManager();

			// entries alternate between display name and package name
			String freeAppList = (String) getApplicationContext().getResources()
					.getText(R.string.free_app_list);

			// The comma-separated resource splits into name and package pairs. For example,
			// "A,a.pkg,B,b.pkg" gives 4 parts and 2 entries, and integer division drops a trailing
			// unpaired part.
			String[] freeAppArray = new String[freeAppList.split(",").length / 2];
			packageNames = new String[freeAppList.split(",").length / 2];
			for (int i = 0; i < freeAppList.split(",").length / 2; i++) {
				freeAppArray[i] = freeAppList.split(",")[i * 2];
				packageNames[i] = freeAppList.split(",")[i * 2 + 1];
			}

			new AlertDialog.Builder(this)
					.setTitle(
							getApplicationContext().getResources()
									.getText(R.string.free_app_dialog_title))
					.setItems(freeAppArray,
							new LaunchAppOnClickListener(
									this, packageManager)).show();
		}
		if (item.getItemId() == R.id.versionUpdate) {
			b_2.a(this);
		}
		if (item.getItemId() == R.id.appRecommendation) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, new StringBuilder()
					.append(getApplicationContext().getResources()
							.getText(R.string.app_recommendation_dialog_title))
					.append(": ").append(
							getApplicationContext().getResources()
									.getText(R.string.market_url)).toString());
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					(String) getApplicationContext().getResources().getText(
							R.string.app_recommendation_dialog_message));
			startActivity(Intent.createChooser(shareIntent, new StringBuilder()
					.append(
							getApplicationContext().getResources()
									.getText(R.string.app_recommendation_dialog_title))
					.append(": ").append(
							getApplicationContext().getResources()
									.getText(R.string.market_url)).toString()));
		}

		// Items handled above still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
}
