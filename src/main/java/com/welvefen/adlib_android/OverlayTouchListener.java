/*
 * Touch listener that consumes every touch on the view it is attached to.
 */
package com.welvefen.adlib_android;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
	final AdBannerView owner;

	OverlayTouchListener(AdBannerView view) {
		this.owner = view;
	}

	// the overlay keeps touches from the banner beneath it
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning true marks each event as handled, so no other listener receives it.
		return true;
	}
}
