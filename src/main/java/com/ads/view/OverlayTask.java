/*
 * Empty Runnable; running it has no effect.
 */
package com.ads.view;

/**
 * Posted while an overlay exists. It does nothing.
 */
final class OverlayTask implements Runnable {

	public final void run() {
	}
}
