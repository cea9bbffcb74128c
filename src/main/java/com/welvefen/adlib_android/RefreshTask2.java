package com.welvefen.adlib_android;

import android.view.View;

final class RefreshTask2 implements Runnable {
	final AdBannerView owner;

	RefreshTask2(AdBannerView view) {
		this.owner = view;
	}

	// the ad has been shown
	@Override
	public final void run() {
		AdBannerView.loadingBar.setVisibility(View.INVISIBLE);
	}
}
