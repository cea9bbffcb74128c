/*
 * Captures uncaught exceptions. The constructor remembers whatever default handler was installed.
 * uncaughtException writes the stack trace through PreferenceStore under this class's name, and
 * readCrashLog reads it back. Each crash overwrites the trace stored before it.
 */
package com.ads.view;

import android.content.Context;
import android.util.Log;

/**
 * Stores the stack trace of an uncaught exception for the next ad request, then passes it on to
 * the handler it replaced.
 */
final class CrashReporter implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	CrashReporter(final Context context) {
		this.context = context;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * The last stored trace, or null.
	 */
	static final String readCrashLog(final Context context) {
		final byte[] log = PreferenceStore.read(context, CrashReporter.class.getName());
		return log != null ? new String(log) : null;
	}

	public final void uncaughtException(final Thread thread, final Throwable error) {
		PreferenceStore.write(this.context, CrashReporter.class.getName(), Log.getStackTraceString(error).getBytes());
		// Null when no default handler existed before; then the trace is only stored.
		if (this.previous != null) {
			this.previous.uncaughtException(thread, error);
		}
	}
}
