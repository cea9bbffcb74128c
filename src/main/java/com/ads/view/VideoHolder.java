package com.ads.view;

/**
 * Mutable holder for the VideoSurface whose bufferPercent DownloadThread updates.
 */
final class VideoHolder {
	VideoSurface view;
}
