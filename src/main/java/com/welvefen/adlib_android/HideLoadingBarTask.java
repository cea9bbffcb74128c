package com.welvefen.adlib_android;

import android.view.View;

/**
 * Runnable that hides the static AdBannerView.loadingBar; INVISIBLE keeps the bar's space in the
 * layout.
 */
final class HideLoadingBarTask implements Runnable {
	final AdBannerView owner;

	HideLoadingBarTask(AdBannerView view) {
		this.owner = view;
	}

	// the ad has been shown
	@Override
	public final void run() {
		AdBannerView.loadingBar.setVisibility(View.INVISIBLE);
	}
}
