package com.welvefen.adlib_android;

/**
 * Two static flags, shared across the package and false until set.
 */
final class AdSettings {
	static boolean extendedChecks;
	static boolean alternateCloseIcon;
}
