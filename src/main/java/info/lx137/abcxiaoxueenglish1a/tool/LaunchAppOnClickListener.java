/*
 * Handles a tap in the other-apps list by launching the package stored at the same index in the
 * activity's packageNames.
 */
package info.lx137.abcxiaoxueenglish1a.tool;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import info.lx137.abcxiaoxueenglish1a.R;

final class LaunchAppOnClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final PackageManager packageManager;

	LaunchAppOnClickListener(BaseActivity activity,
			PackageManager packageManager) {
		this.activity = activity;
		this.packageManager = packageManager;
	}

	/**
	 * which is the tapped row. It indexes packageNames safely because the list was built with the
	 * same entry count.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		Intent launchIntent = new Intent();
		try {
			// Any exception from the lookup or the launch sends the user to a market search page
			// for that package name instead, with a toast explaining why.
			launchIntent = this.packageManager
					.getLaunchIntentForPackage(activity.packageNames[which]);
			activity.startActivity(launchIntent);
		} catch (Exception e) {
			// app not installed: open its search page in the market instead
			Log.i("abc", e.toString());
			Uri searchUri = Uri
					.parse("http://www.anzhi.com/search.php?search_key="
							+ activity.packageNames[which]);
			Intent searchIntent = new Intent(Intent.ACTION_VIEW,
					searchUri);
			activity.startActivity(searchIntent);
			Toast.makeText(
					this.activity.getApplicationContext(),
					this.activity.getApplicationContext().getResources().getText(R.string.free_app_toast), Toast.LENGTH_LONG)
					.show();
		}
	}
}
