package com.welvefen.adlib_android;

import android.util.Base64;

/**
 * Base64 helpers using Android's DEFAULT flag, whose encoded output contains line breaks.
 */
final class TextCodec {
	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
