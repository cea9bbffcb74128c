package info.lx137.abcxiaoxueenglish1a.tool;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import info.lx137.abcxiaoxueenglish1a.R;

/**
 * Opens the chosen recommended app. It relies on packageNames being filled in the same order as
 * the dialog items.
 */
final class LaunchAppOnClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final PackageManager packageManager;

	LaunchAppOnClickListener(BaseActivity activity,
			PackageManager packageManager) {
		this.activity = activity;
		this.packageManager = packageManager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent localIntent = new Intent();
		try {
			// getLaunchIntentForPackage returns null for an app that is not installed. Starting
			// that null intent fails, so any failure here falls through to the search page.
			localIntent = this.packageManager
					.getLaunchIntentForPackage(activity.packageNames[which]);
			activity.startActivity(localIntent);
		} catch (Exception localException) {
			// app not installed: open its search page in the market instead
			Log.i("abc", localException.toString());
			Uri localUri = Uri
					.parse("http://www.anzhi.com/search.php?search_key="
							+ activity.packageNames[which]);
			Intent localIntent1 = new Intent(Intent.ACTION_VIEW,
					localUri);
			activity.startActivity(localIntent1);
			Toast.makeText(
					this.activity.getApplicationContext(),
					(String) this.activity.getApplicationContext().getResources().getText(R.string.free_app_toast), Toast.LENGTH_LONG)
					.show();
		}
	}
}
