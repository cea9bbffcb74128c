package com.welvefen.adlib_android;

import android.graphics.Bitmap;

/**
 * Pairs one decoded bitmap with the delay stored for its frame.
 */
final class GifFrame {
	GifFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}

	Bitmap bitmap;
	int delay;
}
