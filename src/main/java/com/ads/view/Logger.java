/*
 * Writes info, warning and error messages to the Android log under one shared tag. A message is
 * written only when debugging is on and the text is non-null and non-empty.
 */
package com.ads.view;

import android.util.Log;

import strings.ResourceStrings;

final class Logger {
	/**
	 * False by default, so every logging call does nothing until it is set.
	 */
	static boolean debugEnabled;

	protected static final void logInfo(String value) {
		if (value != null && value.length() != 0 && debugEnabled) {
			Log.i(ResourceStrings.get(816), value);
		}
	}

	protected static final void logWarning(String value) {
		if (value != null && value.length() != 0 && debugEnabled) {
			Log.w(ResourceStrings.get(816), value);
		}
	}

	protected static final void logError(String value) {
		if (value != null && value.length() != 0 && debugEnabled) {
			Log.e(ResourceStrings.get(816), value);
		}
	}

}
