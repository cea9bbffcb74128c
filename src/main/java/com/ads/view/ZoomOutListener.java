/*
 * Click handler that zooms the owner's web view out one step per click.
 */
package com.ads.view;

import android.view.View;

/**
 * Forwards each click to zoomOut on the owner's web view.
 */
final class ZoomOutListener
	implements android.view.View.OnClickListener
{

	private OverlayView owner;
	
	ZoomOutListener(OverlayView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		OverlayView.getWebView(owner).zoomOut();
	}

}
