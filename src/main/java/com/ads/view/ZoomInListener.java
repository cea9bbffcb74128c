/*
 * Click handler that zooms the overlay's web view in through OverlayView.getWebView.
 */
package com.ads.view;

import android.view.View;

final class ZoomInListener
	implements android.view.View.OnClickListener
{

	private OverlayView owner;
	
	ZoomInListener(OverlayView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		OverlayView.getWebView(owner).zoomIn();
    }

}
