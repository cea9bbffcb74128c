// Stand-in for the analytics-and-update SDK (outside code that no registry serves). Events and the
// pause and resume calls go to the log; the update check compares the app's versionCode with the
// newest versionCode this stand-in has been told of. No server is reached.
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public final class a_2 {
	private static final String TAG = "analytics";
	public static boolean e_2 = true;
	/** The newest versionCode known; none (-1) unless a test's own call sets one. */
	public static int newestVersionCode = -1;
	private static d updateListener;

	public static void a(Context context, String event) {
		Log.i(TAG, "event " + event);
	}

	public static void b(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void c(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void d(Context context) {
	}

	public static void e(Context context) {
	}

	public static void a() {
	}

	public static void h(Context context) {
	}

	public static void a(d listener) {
		updateListener = listener;
	}

	public static void a(Context context) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return;
		}
		if (updateListener != null) {
			updateListener.a(newestVersionCode > versionCode ? 0 : 1);
		}
	}

	public static void f(Context context) {
		new AlertDialog.Builder(context).setTitle("Update")
				.setMessage("A newer version is available.")
				.setPositiveButton("OK", null).show();
	}
}
