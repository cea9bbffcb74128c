package com.welvefen.adlib_android;

import android.view.View;

/**
 * Runnable that shows the static AdBannerView.loadingBar again.
 */
final class ShowLoadingBarTask implements Runnable {
	final AdBannerView owner;

	ShowLoadingBarTask(AdBannerView view) {
		this.owner = view;
	}

	// the ad starts loading
	@Override
	public final void run() {
		AdBannerView.loadingBar.setVisibility(View.VISIBLE);
	}
}
