package com.welvefen.adlib_android;

import android.widget.RelativeLayout;

/**
 * Background thread that writes the banner's image bytes to the given file path, keeping file
 * writing off the thread that starts it.
 */
final class ImageDownloadThread extends Thread {
	final AdBannerView owner;
	private final String path;
	private final RelativeLayout layout;

	ImageDownloadThread(AdBannerView view, String tmpPath, RelativeLayout layout) {
		this.owner = view;
		this.path = tmpPath;
		this.layout = layout;
	}

	@Override
	public final void run() {
		// The bytes are read when run starts, not when the thread is built.
		FileUtil.writeBytesToFile(AdBannerView.getImageBytes(owner), path);
	}
}
