package com.ads.view;

/**
 * Posted while an overlay exists. What it does with the overlay is not known, so it does nothing.
 */
final class OverlayTask implements Runnable {

	public final void run() {
	}
}
