/*
 * Thread whose only work is to run AdLauncher.launch for the launcher it was given.
 */
package com.welvefen.adlib_android;

final class AdFetchTask extends Thread {
	final AdLauncher owner;

	AdFetchTask(AdLauncher launcher) {
		this.owner = launcher;
	}

	@Override
	public final void run() {
		AdLauncher.launch(owner);
	}
}
