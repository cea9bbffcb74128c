/*
 * Timer task whose every run calls AdContainer.refresh on the container it was built with.
 */
package com.welvefen.adlib_android;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

	final AdContainer owner;

	@Override
	public final void run() {

		AdContainer.refresh(owner);

	}

	RefreshTimerTask(AdContainer container) {
		this.owner = container;

	}
}
