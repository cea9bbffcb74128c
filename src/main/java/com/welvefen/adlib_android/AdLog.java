/*
 * Logging helper that writes verbose, warn and debug messages through Android's Log. Each call
 * picks the first tag when AdConfig.debugMode is set and the second tag otherwise. Both tags are
 * built once in the static initializer by the two XOR helpers below.
 */
package com.welvefen.adlib_android;

import android.util.Log;

public final class AdLog {

	private final static String tags[];
	public static int logCount;

	static {
		tags = new String[2];
		tags[0] = xorDecode(toXorChars(""));
		tags[1] = xorDecode(toXorChars(""));
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5; index 7 gives 7 % 5 = 2, so
	 * that char is XORed with 92.
	 */
	private static String xorDecode(char[] in) {
		for (int i = 0, len = in.length; i < len; ++i) {
			in[i] ^= ((i % 5) == 0) ? 51 : (((i % 5) == 1) ? 1
					: (((i % 5) == 2) ? 92 : (((i % 5) == 3) ? 124 : 52)));
		}
		final String s = new String(in);
		return s.intern();
	}

	private static char[] toXorChars(final String s) {
		final char[] out = s.toCharArray();
		// A one-character input gets one extra XOR with 52 before xorDecode runs.
		if (out.length <= 1) {
			out[0] ^= 52;
		}
		return out;
	}

	public static void touch() {
	}

	public static void trace() {
	}

	public static void verbose(final String msg) {
		if (AdConfig.debugMode) {
			Log.v(AdLog.tags[0], msg);
			return;
		}
		Log.v(AdLog.tags[1], msg);
	}

	public static void warn(final String msg) {
		if (AdConfig.debugMode) {
			Log.w(AdLog.tags[0], msg);
			return;
		}
		Log.w(AdLog.tags[1], msg);
	}

	public static void debug(final String msg) {
		if (AdConfig.debugMode) {
			Log.d(AdLog.tags[0], msg);
			return;
		}
		Log.d(AdLog.tags[1], msg);
	}

}
