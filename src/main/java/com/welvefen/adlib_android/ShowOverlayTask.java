package com.welvefen.adlib_android;

import android.view.View;

final class ShowOverlayTask implements Runnable {
	final AdBannerView owner;

	ShowOverlayTask(AdBannerView view) {
		this.owner = view;
	}

	// the ad starts loading
	@Override
	public final void run() {
		AdBannerView.loadingBar.setVisibility(View.VISIBLE);
	}
}
