/*
 * Teardown run after the layout detaches. The overlay is removed first, then the layout's handler
 * is cleared.
 */
package com.ads.view;

/**
 * Runs after detach: removes the overlay and drops the layout's handler.
 */
final class CleanupTask implements Runnable {

	private AdLayout host;

	CleanupTask(final AdLayout host) {
		this.host = host;
	}

	public final void run() {
		AdLayout.removeOverlay(this.host);
		AdLayout.clearHandler(this.host);
	}
}
