package com.ads.view;

import android.view.View;

final class ShowControlsListener
	implements android.view.View.OnClickListener
{

	private NavigationBar owner;

	ShowControlsListener(NavigationBar owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// A visibility of 0 means visible. Hidden controls fade in and queue a message for 5
		// seconds later, while visible controls hide at once.
		if(OverlayView.getZoomControls(owner.owner).getVisibility() != 0) {
			ZoomControls zoomControls = OverlayView.getZoomControls(owner.owner);
			zoomControls.fadeTo(0, 0, 1);
			zoomControls.handler.sendEmptyMessageDelayed(8533591, 5000);
		}
		else
			OverlayView.getZoomControls(owner.owner).hideControls();
	}
}
