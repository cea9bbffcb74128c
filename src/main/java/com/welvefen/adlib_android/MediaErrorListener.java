package com.welvefen.adlib_android;

final class MediaErrorListener implements AdCallback {
	final AdBannerView owner;

	MediaErrorListener(AdBannerView view) {
		this.owner = view;
	}

	@Override
	public final void onFinished() {
		AdBannerView.setMediaView(owner, null);
	}
}
