package com.welvefen.adlib_android;

/**
 * When playback finishes, sets the banner's media view to null.
 */
final class PlaybackEndListener implements AdCallback {
	final AdBannerView owner;

	PlaybackEndListener(AdBannerView view) {
		this.owner = view;
	}

	@Override
	public final void onFinished() {
		AdBannerView.setMediaView(owner, null);
	}
}
