package com.welvefen.download;

/**
 * getDefault and getOptions both return the same single instance; prepare and reset do nothing.
 */
public class DownloadSettings {
	private static final DownloadSettings settings = new DownloadSettings();

	public static DownloadSettings getDefault() {
		return settings;
	}

	public static DownloadSettings getOptions() {
		return settings;
	}

	public static void prepare() {
	}

	public static void reset() {
	}
}
