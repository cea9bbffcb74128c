package com.welvefen.adlib_android;

/**
 * Background thread that writes the banner's image bytes to the given temporary path.
 */
final class MediaDownloadThread extends Thread {
	final AdBannerView owner;
	private final String path;

	MediaDownloadThread(AdBannerView view, String tmpPath) {
		this.owner = view;
		this.path = tmpPath;
	}

	@Override
	public final void run() {
		FileUtil.writeBytesToFile(AdBannerView.getImageBytes(owner), path);
	}
}
