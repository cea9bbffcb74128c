/*
 * Static values for the ad request. The app getters dereference the static context, so calling
 * them before any DeviceMonitor is constructed throws a NullPointerException. The locale and SDK
 * getters need no context.
 */
package com.ads.view;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The cached API key, and app and environment values for the ad request. The app values come
 * from the context DeviceMonitor stores here.
 */
final class VersionCheck {

	static Context context;
	private static String storedKey;

	static final String getStoredKey() {
		return storedKey;
	}

	static final void storeKey(final String key) {
		// One key for the whole process; storing again replaces the earlier key.
		storedKey = key;
	}

	/**
	 * Null, which leaves the parameter out.
	 */
	static final String getPlatform() {
		return null;
	}

	/**
	 * Null, which compares unequal to any string.
	 */
	static final String getConnectionType() {
		return null;
	}

	static final String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	static final String getCountry() {
		return Locale.getDefault().getCountry();
	}

	static final String getAppName() {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	static final String getPackageName() {
		return context.getPackageName();
	}

	static final String getAppVersion() {
		try {
			// Flag 0 asks for no extra package data; a failed lookup gives null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	static final String getSdkVersion() {
		// The API level as a string, such as "21", not the release name.
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * The in-app overlay browser works on every supported SDK level.
	 */
	static final boolean supportsOverlay() {
		return true;
	}
}
