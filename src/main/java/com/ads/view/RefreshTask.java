/*
 * Calls load on its layout. Scheduled as a TimerTask, it runs on the timer's thread; posted to a
 * handler, it runs on that handler's thread.
 */
package com.ads.view;

import java.util.TimerTask;

/**
 * Reloads the layout, on each timer tick or when posted to its handler.
 */
final class RefreshTask extends TimerTask {

	private AdLayout host;

	RefreshTask(final AdLayout host) {
		this.host = host;
	}

	@Override
	public final void run() {
		this.host.load();
	}
}
