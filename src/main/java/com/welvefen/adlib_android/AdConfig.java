/*
 * Static holder for library-wide flags, the cached location and cell, and helpers. encode and
 * decode run values through DesCipher with a key spec built from this class's name. getPanelHolder
 * downloads a URI's body into a PanelHolder. The status checks all return false.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.location.Location;
import android.telephony.CellLocation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Global state of the library: debug flags, stored-value codec, ad payload and location cache.
 */
final class AdConfig {
	static boolean debugMode;
	static boolean flag;
	static boolean IS_DEBUG_MODE;
	static boolean clientId;
	static String appId;
	static Location location;
	static CellLocation cell;

	// values stored in AdDatabase go through DesCipher
	static String encode(String value) {
		return DesCipher.encrypt(value, DesCipher.createKeySpec(AdConfig.class.getName()));
	}

	static String decode(String value) {
		return DesCipher.decrypt(value, DesCipher.createKeySpec(AdConfig.class.getName()));
	}

	static boolean isOnline() {
		return false;
	}

	static boolean isDatabaseDisabled() {
		return false;
	}

	static boolean isLoaded() {
		return false;
	}

	// fetches the payload behind dataUri; null when it cannot be had
	static PanelHolder getPanelHolder(Context context, String dataUri) {
		try {
			InputStream in = new URL(dataUri).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Copies the stream in 512-byte chunks until read signals the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// toString decodes the bytes with the platform default charset.
			return new PanelHolder(out.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static String buildParam(Context context, int type, PanelHolder holder) {
		return holder.toString();
	}

	static String buildParam(Context context, int type, HashMap<String, String> params, boolean flag) {
		PanelHolder holder = new PanelHolder();
		// The result is the holder's string form after the params are copied into its map.
		holder.map.putAll(params);
		return buildParam(context, type, holder);
	}

	static Location getLocation() {
		return location;
	}

	static CellLocation getCell() {
		return cell;
	}
}
